/*
 * Rebuilds the purchase from the original's b() and e() values through the superclass constructor,
 * which may throw JSONException, and keeps one nullable flag beside it.
 */
package app.ads.billing.purchase;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/** A verified purchase; autoRenewOverride is set to TRUE once it is acknowledged. */
public class PurchaseWrapper extends Purchase {
    public Boolean autoRenewOverride;

    public PurchaseWrapper(Purchase purchase, Boolean autoRenewOverride) throws JSONException {
        super(purchase.b(), purchase.e());
        this.autoRenewOverride = autoRenewOverride;
    }
}
