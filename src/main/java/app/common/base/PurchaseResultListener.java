/*
 * Registered on a purchase future, so the main screen changes only when that future succeeds with
 * a non-empty list.
 */
package app.common.base;

import app.async.TaskFuture;

import com.jaldeno.fontsemojis.MainActivity;

import java.util.List;

/** After a successful purchase with purchases, the main screen switches to its paid state. */
public class PurchaseResultListener implements TaskFuture.CompletionListener<List> {
    public final MainActivity activity;

    public PurchaseResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(TaskFuture<List> future) {
        // A failure, a cancel, a null value or an empty list all leave hasPurchase unchanged and
        // skip refreshButtons.
        if (future.isSuccess() && future.value != null && !future.value.isEmpty()) {
            activity.hasPurchase = true;
            activity.refreshButtons();
        }
    }
}
