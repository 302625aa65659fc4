/*
 * A lazily made singleton: checkStatus refreshes the stored value from a new purchase query, while
 * the static getStatus only reads it. Reads go through AppApplication.instance and writes through
 * the last given context, and both reach the same default preferences.
 */
package app.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;

import app.ads.billing.purchase.BillingManager;
import app.ads.billing.purchase.SubscriptionStatusMapper;

import com.jaldeno.fontsemojis.foundation.app.AppApplication;

/**
 * The stored subscription state, pref "subscription-status": 1 subscribed, 0 not, -1 unknown.
 */
public class SubscriptionStatus {
    public static Context context;
    public static SubscriptionStatus instance;
    public Dialog dialog;

    public static synchronized SubscriptionStatus getInstance(Context ctx) {
        // Replaced on every call, even when the instance already exists, so writes use the most
        // recent context.
        context = ctx;
        if (instance == null) {
            instance = new SubscriptionStatus();
        }
        return instance;
    }

    public static int getStatus() {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.instance)
                .getInt("subscription-status", -1);
    }

    /** Queries purchases anew and stores 1 when any SKU holds a purchase, else 0. */
    public void checkStatus() {
        BillingManager.instance.queryPurchases(true).addListener(future -> {
            // A failed or cancelled query leaves the stored value as it was, so -1 remains until
            // one query succeeds.
            if (future.isSuccess()) {
                boolean owned = (Boolean) new SubscriptionStatusMapper(null).apply(future.value);
                // apply writes to disk in the background, but getStatus in the same process sees
                // the new value at once.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("subscription-status", owned ? 1 : 0).apply();
            }
        });
    }
}
