/*
 * After a successful purchase query, hands every SKU's purchase list to
 * BillingManager.acknowledgePurchases, which skips purchases whose g() is true. buildAdInfoJson
 * runs once per map entry, so its first call may also perform the advertising id lookup.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

public class PurchaseRefreshCallback implements TaskFuture.CompletionListener<Map<String, List<Purchase>>> {
    public final BillingHelper helper;

    public PurchaseRefreshCallback(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(TaskFuture<Map<String, List<Purchase>>> callback) {

            if (callback.isSuccess()) {
                boolean purchased = false;
                for (Map.Entry<String, List<Purchase>> e : callback.value.entrySet()) {
                    BillingManager.instance.acknowledgePurchases(e.getValue(), helper.buildAdInfoJson());
                    if (!e.getValue().isEmpty() && !purchased) {
                        purchased = true;
                    }
                }
            }

    }
}
