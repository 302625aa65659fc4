package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play Billing's purchases receiver (R8 name c.a.a.a.w): turns the store's
 * PURCHASES_UPDATED broadcast into a call of the PurchasesUpdatedListener.
 */
public class w extends BroadcastReceiver {
    public boolean b;
    public final v c_4;
    public final h a;

    public w(v connector, h listener) {
        this.c_4 = connector;
        this.a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        g result = new g(intent.getIntExtra(d_2.RESPONSE_CODE, 6),
                intent.getStringExtra(d_2.DEBUG_MESSAGE));
        List<Purchase> purchases = d_2.purchases(intent.getStringArrayListExtra(d_2.PURCHASE_DATA),
                intent.getStringArrayListExtra(d_2.SIGNATURES));
        a.h(result, purchases);
    }
}
