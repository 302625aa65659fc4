/*
 * Turns the SkuDetails result of an earlier future into a new TaskFuture for the purchase. A null
 * product gives a future that has already failed with BillingException code 4. Otherwise the
 * future goes into a LaunchBillingFlowRequest, together with the activity, the payload and both
 * ids, and billingManager.runWhenReady runs that request.
 */
package app.ads.billing.purchase;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import app.async.TaskFuture;

/** Checks that the result is non-null, and initiates the purchase flow. */
public class PurchaseFlowTask implements TaskFuture.Transform {

    public final Activity activity;
    public final BillingManager billingManager;
    public final String payload;
    public final String accountId;
    public final String profileId;

    public PurchaseFlowTask(BillingManager billingManager, Activity activity, String payload,
                            String accountId, String profileId) {
        this.billingManager = billingManager;
        this.activity = activity;
        this.payload = payload;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    @Override
    public Object apply(Object result) {
        SkuDetails product = (SkuDetails) result;
        TaskFuture task;
        if (product == null) {
            task = new TaskFuture<>();
            // The failure reaches listeners through the returned future instead of being thrown
            // here.
            task.setException(new BillingException(4,
                    "Sku is not found"));
        } else {
            task = new TaskFuture<>();
            // This future is not completed here; the request passed to runWhenReady holds it.
            billingManager.runWhenReady(new LaunchBillingFlowRequest(billingManager, product,
                    accountId, profileId, activity, task, payload), true);
        }
        return task;
    }
}
