/*
 * First stage of a SkuQueryTask: merges any "subs" details into the shared results map, then sends
 * the "inapp" query for the same SKU. That query completes future, which InAppCallback listens on.
 * A failed or cancelled "subs" query ends the lookup on the task's future, and no "inapp" query is
 * sent.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public class SubsCallback implements TaskFuture.CompletionListener<Map<String, SkuDetails>> {
    public final Map results;
    public final TaskFuture future;
    public final SkuQueryTask skuQueryTask;

    public SubsCallback(SkuQueryTask skuQueryTask, Map results, TaskFuture future) {
        this.skuQueryTask = skuQueryTask;
        this.results = results;
        this.future = future;
    }

    @Override
    public void onComplete(TaskFuture<Map<String, SkuDetails>> callback) {
        if (callback.hasException()) {
            skuQueryTask.future.setException(callback.exception);
        }else if (callback.cancelled) {
            skuQueryTask.future.setCancelled();
        }else {
            if (callback.value != null && callback.value.size() > 0) {
                results.putAll(callback.value);
            }
            BillingManager.querySkuDetailsAsync(
                    skuQueryTask.manager,
                    future, skuQueryTask.sku, "inapp");
        }
    }
}
