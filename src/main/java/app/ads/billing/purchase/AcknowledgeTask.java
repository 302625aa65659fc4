/*
 * Wraps one acknowledgement call in a Runnable so it can run on a worker thread, and reports
 * through the supplied TaskFuture instead of a return value.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.Purchase;

/** Acknowledges one purchase through the client: code 0 gives TRUE, else a BillingException. */
public class AcknowledgeTask implements Runnable {
    public final BillingManager manager;
    public final Purchase purchase;
    public final TaskFuture<Boolean> future;

    public AcknowledgeTask(BillingManager manager, Purchase purchase, TaskFuture<Boolean> future) {
        this.manager = manager;
        this.purchase = purchase;
        this.future = future;
    }

    @Override
    public void run() {
        // The client call returns its result directly, so run finishes only after the client has
        // answered for the purchase's d() value.
        c.a.a.a.g result = ((c.a.a.a.d_2) manager.billingClient).i(purchase.d());
        if (result.a == 0) {
            future.setValue(Boolean.TRUE);
        } else {
            // TaskFuture ignores later completions, so running the same task twice cannot change
            // an outcome that is already set.
            future.setException(new BillingException(result.a, result.b));
        }
    }
}
