/*
 * Handles the end of a SkuDetails lookup on both success and failure. The message rule matches the
 * purchase query listener but uses the prefix "Query Failed: ".
 */
package app.ads.billing.purchase;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import app.async.TaskFuture;
import app.ui.dialog.ProgressDialogFragment;

/** Dismisses the progress dialog and shows the query error, if any. */
public class SkuQueryListener implements TaskFuture.CompletionListener<SkuDetails> {

    public final ProgressDialogFragment progressDialog;

    public SkuQueryListener(BillingManager billingManager, ProgressDialogFragment progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onComplete(TaskFuture<SkuDetails> future) {
        // Dismissal comes before the exception check, so the dialog also closes on success.
        progressDialog.dismissSafely();
        if (future.hasException()) {
            String message;
            Exception exception = future.exception;
            if (exception instanceof BillingException) {
                BillingException billingException = (BillingException) exception;
                // An empty message falls back to the code; for example, code 2 gives "Query
                // Failed: 2".
                message = TextUtils.isEmpty(billingException.getMessage()) ?
                        "Query Failed: " + billingException.responseCode :
                        billingException.getMessage();
            } else {
                message = exception.getMessage();
            }
            b.b.k.f.a_2.showToast(message);
        }
    }
}
