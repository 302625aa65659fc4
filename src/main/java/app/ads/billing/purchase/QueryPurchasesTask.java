/*
 * Refreshes owned purchases in the background and stores them in billingManager's cache.
 * runInBackground queries in-app purchases, then reads subscription support from the client's
 * state and, if support is reported, queries subscriptions as well. Verified purchases of each
 * type are collected into a map keyed by type. onResult replaces purchasesCache with that map,
 * sets the expiry, reschedules the refresh and completes task. A failed subscription query fails
 * task instead and returns null, so the cache is left as it was.
 */
package app.ads.billing.purchase;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.async.BackgroundTask;
import app.async.TaskFuture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryPurchasesTask extends BackgroundTask {

    public final BillingManager billingManager;

    public final TaskFuture task;

    @Override
    public Object runInBackground(Object p) {
        Map<String, List<Purchase>> purchasesResult = new HashMap<>();
        // Refresh in-app purchases.
        Purchase.a_2 result = billingManager.billingClient.b("inapp");
        // A failed in-app query is skipped without error, and the map then has no in-app entry.
        if (result.b.a == 0) {
            BillingManager.collectVerifiedPurchases(billingManager, "inapp", result.a, purchasesResult);
        }
        // Refresh subscriptions, if supported (or fail with error).
        c.a.a.a.d_2 client = (c.a.a.a.d_2) billingManager.billingClient;
        c.a.a.a.g ret;
        // Support comes from client state: not ready gives t.m, h set gives t.l, otherwise t.i;
        // only a zero code lets subscriptions be queried.
        if (!client.a()) {
            ret = c.a.a.a.t.m;
        } else if (client.h) {
            ret = c.a.a.a.t.l;
        } else {
            ret = c.a.a.a.t.i;
        }
        if (ret.a != 0) {
            Log.d("billing", String.format("areSubscriptionsSupported() got an error response: " + ret.b));
        }
        if (ret.a == 0) {
            result = billingManager.billingClient.b("subs");
            if (result.b.a == 0) {
                BillingManager.collectVerifiedPurchases(billingManager, "subs", result.a, purchasesResult);
            } else {
                task.setException(new BillingException(result.b.a, result.b.b));
                // Returning null makes onResult skip both the cache update and setValue, because
                // task already holds the exception.
                purchasesResult = null;
            }
        }
        return purchasesResult;
    }

    @Override
    public void onResult(Object result) {
        Map purchasesResult = (Map) result;
        if (purchasesResult != null) {
            // The cache is cleared even when the map is empty, so an empty result removes earlier
            // entries.
            billingManager.purchasesCache.clear();
            if (purchasesResult.size() > 0) billingManager.purchasesCache.putAll(purchasesResult);
            // The cache stays valid for 15 minutes.
            billingManager.cacheExpiry = System.currentTimeMillis() + 900000L;
            billingManager.rescheduleRefresh();
            task.setValue(purchasesResult);
        }
    }

    public QueryPurchasesTask(BillingManager billingManager,
                       TaskFuture task) {
        this.billingManager = billingManager;
        this.task = task;
    }
}
