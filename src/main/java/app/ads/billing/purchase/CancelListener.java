package app.ads.billing.purchase;

import android.content.DialogInterface;

import app.async.TaskFuture;

/** Cancels the future upon cancellation request. */
public class CancelListener implements DialogInterface.OnCancelListener {

    public final TaskFuture task;

    /** Cancels the future upon cancellation request. */
    public CancelListener(BillingManager billingManager, TaskFuture task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog cancels the pending future instead of leaving it waiting.
        task.setCancelled();
    }
}
