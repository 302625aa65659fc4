package c.a.a.a;

import com.android.billingclient.api.Purchase;

/** Stand-in for Play Billing's BillingClient (R8 name c.a.a.a.c_2). */
public abstract class c_2 {
    /** isReady. */
    public abstract boolean a();

    /** queryPurchases of one SKU type ("inapp" or "subs"); blocking, off the main thread. */
    public abstract Purchase.a_2 b(String skuType);
}
