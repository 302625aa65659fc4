/*
 * Handles a completed purchase flow. For a non-empty list it requests SKU details for the first
 * purchase's f() and arranges for TrialPurchaseListener to run only if that request succeeds.
 * Whenever the flow succeeded, empty list included, it then asks SubscriptionStatus to re-check.
 * The listener goes straight into the details future's successListeners under its lock, or is
 * notified directly when the future has already finished.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.Purchase;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import app.ui.util.SubscriptionStatus;

import java.util.Collections;
import java.util.List;

public class PurchaseUpdateCallback implements TaskFuture.CompletionListener<List<Purchase>> {

    public PurchaseUpdateCallback(BillingHelper billingHelper) {
    }

    @Override
    public void onComplete(TaskFuture<List<Purchase>> callback) {
        if (callback.isSuccess()) {
            if (callback.isSuccess()) {
                List<Purchase> purchases = callback.value;
                boolean hasPurchase = purchases.size() != 0;
                if (hasPurchase) {
                    Purchase purchase = purchases.get(0);
                    // Details served from the 10-minute cache arrive in a future that is already
                    // done.
                    TaskFuture skuDetailsFuture = BillingManager.instance.getSkuDetails(purchase.f());
                    TrialPurchaseListener listener = new TrialPurchaseListener(purchase);
                    // Register the listener for success only, or run it now if already finished
                    if (skuDetailsFuture.done) {
                        if (!skuDetailsFuture.cancelled && !skuDetailsFuture.hasException()) {
                            skuDetailsFuture.notifyListeners(Collections.singletonList(listener));
                        }
                    } else {
                        if (skuDetailsFuture.startTime == 0L) {
                            skuDetailsFuture.startTime = System.currentTimeMillis();
                        }
                        boolean queued = false;
                        // Testing done again under the lock covers a completion between the first
                        // check and taking the lock.
                        synchronized (skuDetailsFuture.lock) {
                            if (!skuDetailsFuture.done) {
                                skuDetailsFuture.successListeners.add(listener);
                                queued = true;
                            }
                        }
                        // If the future completed meanwhile, the listener runs now, but only for a
                        // result that was neither cancelled nor failed.
                        if (!queued && !skuDetailsFuture.cancelled && !skuDetailsFuture.hasException()) {
                            skuDetailsFuture.notifyListeners(Collections.singletonList(listener));
                        }
                    }
                }
            }
            SubscriptionStatus.getInstance(AppApplication.instance.getApplicationContext()).checkStatus();
        }
    }
}
