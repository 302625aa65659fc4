package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (R8 name c.a.a.a.h). */
public interface h {
    void h(g result, List<Purchase> purchases);
}
