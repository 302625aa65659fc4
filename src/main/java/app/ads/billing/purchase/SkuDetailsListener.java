/*
 * Receives the billing client's answer to one details request from
 * BillingManager.querySkuDetailsAsync. For response code 0, the map is built inside a
 * BackgroundTask run by TaskExecutor with a null context, and callback is completed from onResult.
 * Other codes fail at once. The manager argument is not kept.
 */
package app.ads.billing.purchase;

import app.async.BackgroundTask;
import app.async.TaskExecutor;
import app.async.TaskFuture;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a details response into a map keyed by skuDetail.a() and completes callback with it. A
 * nonzero billingResult.a fails callback with a BillingException carrying billingResult.a and
 * billingResult.b.
 */
public class SkuDetailsListener implements c.a.a.a.i {
    public final TaskFuture callback;

    public SkuDetailsListener(BillingManager manager, TaskFuture callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.a.a.g billingResult, List<SkuDetails> list) {
        int rc = billingResult.a;
        if (rc == 0) {
            TaskExecutor.getInstance().execute(
                    null,
                    new BackgroundTask() {
                        @Override
                        public Object runInBackground(Object context) {
                            // Duplicate a() values keep the last entry. An empty list yields an
                            // empty map, which SubsCallback and InAppCallback skip when merging.
                            HashMap map = new HashMap();
                            for(SkuDetails skuDetail : list){
                                map.put(skuDetail.a(), skuDetail);
                            }
                            return map;
                        }

                        @Override
                        public void onResult(Object result) {
                            callback.setValue((Map) result);
                        }
                    }
            );

        } else {
            callback.setException(new BillingException(rc, billingResult.b));
        }
    }
}
