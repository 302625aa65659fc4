/*
 * Every setup result clears connecting; only when the result's a is 0 does it call runWhenReady
 * with no new work and false.
 */
package app.ads.billing.purchase;

/** Hears the end of the client's setup; once it is ready the queued service work runs. */
public class StartConnectionListener implements c.a.a.a.e {
    public final BillingManager manager;

    public StartConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.a.a.a.g result) {
        manager.connecting = false;
        if (result.a == 0) {
            manager.runWhenReady(null, false);
        }
    }
}
