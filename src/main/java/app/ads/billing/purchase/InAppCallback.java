/*
 * Second stage of a SkuQueryTask: merges the "inapp" details into results, which already hold the
 * "subs" entries, and stores the merged map as manager.skuDetailsMap. It stamps skuDetailsTime to
 * open a new 10-minute cache window and completes the task's future with the entry for the
 * requested SKU, or null when neither type had it. A failed or cancelled query is passed on
 * without touching the cache.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public class InAppCallback implements TaskFuture.CompletionListener<Map<String, SkuDetails>> {
    public final Map results;
    public final SkuQueryTask skuQueryTask;

    public InAppCallback(SkuQueryTask skuQueryTask, Map results) {
        this.skuQueryTask = skuQueryTask;
        this.results = results;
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
            skuQueryTask.manager.skuDetailsMap = results;
            skuQueryTask.manager.skuDetailsTime = System.currentTimeMillis();
            skuQueryTask.future.setValue(results.get(skuQueryTask.sku));
        }

    }
}
