/*
 * Runnable queued by getSkuDetails that looks up one SKU first as a subscription and then as an
 * in-app product. SubsCallback merges the "subs" result into the shared results map and starts the
 * "inapp" query on inappCallback. InAppCallback then merges that result and completes future.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import java.util.HashMap;

public class SkuQueryTask implements Runnable {
    public final BillingManager manager;
    public final String sku;
    public final TaskFuture future;

    public SkuQueryTask(BillingManager manager, String sku, TaskFuture future) {
        this.manager = manager;
        this.sku = sku;
        this.future = future;
    }

    @Override
    public void run() {
        HashMap results = new HashMap();
        TaskFuture subscriptionCallback = new TaskFuture<>();
        TaskFuture inappCallback = new TaskFuture<>();

        BillingManager.querySkuDetailsAsync(manager, subscriptionCallback, sku, "subs");
        subscriptionCallback.addListener(new SubsCallback(this, results, inappCallback));
        inappCallback.addListener(new InAppCallback(this, results));
    }
}
