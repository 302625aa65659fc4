/*
 * Starts the purchase screen from the given activity and hands the eventual outcome to a
 * TaskFuture kept on the shared BillingManager. The manager's fields are written before the launch
 * and reset only when the launch is refused, so the manager holds at most one purchase future at a
 * time.
 */
package app.ads.billing.purchase;

import android.app.Activity;

import app.async.TaskFuture;

import com.android.billingclient.api.SkuDetails;

/**
 * Launches the purchase flow for one SKU with the obfuscated account and profile ids. The outcome
 * arrives later in BillingManager.h, which completes future; a refused launch fails it here.
 */
public class LaunchBillingFlowRequest implements Runnable {
    public final BillingManager manager;
    public final SkuDetails skuDetails;
    public final String accountId;
    public final String profileId;
    public final Activity activity;
    public final TaskFuture future;
    public final String payload;

    public LaunchBillingFlowRequest(BillingManager manager, SkuDetails skuDetails, String accountId,
                                    String profileId, Activity activity, TaskFuture future,
                                    String payload) {
        this.manager = manager;
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.profileId = profileId;
        this.activity = activity;
        this.future = future;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Written before the launch so the manager already holds this future when the purchase
        // result comes back; a later request replaces it.
        manager.purchasesCallback = future;
        manager.pendingPayload = payload;
        c.a.a.a.g result = ((c.a.a.a.d_2) manager.billingClient).c(activity, skuDetails, accountId,
                profileId);
        if (result.a != 0) {
            future.setException(new BillingException(result.a, result.b));
            // Reset so the manager stops holding a future that has already failed; pendingPayload
            // stays as it was set.
            manager.purchasesCallback = null;
        }
    }
}
