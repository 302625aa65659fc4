/*
 * A TaskFuture transform that casts its input to a raw List and returns that same object, so
 * non-list input throws ClassCastException.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import java.util.List;

/** Passes the purchase list through unchanged. */
public class ListResultMapper implements TaskFuture.Transform {

    public ListResultMapper(BillingManager billingManager) {
    }

    @Override
    public Object apply(Object purchases) {
        return (List) purchases;
    }
}
