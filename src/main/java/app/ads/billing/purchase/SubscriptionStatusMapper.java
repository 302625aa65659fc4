/*
 * Turns a purchase map into TRUE when any SKU list is non-empty, and into FALSE for a null map, an
 * empty map or only empty lists. For example, {a: [], b: [p]} gives TRUE. The helper argument is
 * ignored.
 */
package app.ads.billing.purchase;

import app.async.TaskFuture;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

public class SubscriptionStatusMapper implements TaskFuture.Transform {
    public SubscriptionStatusMapper(BillingHelper billingHelper) {
    }

    @Override
    public Object apply(Object value) {
        Boolean b = Boolean.FALSE;
        Map<String, List<Purchase>> purchases = (Map<String, List<Purchase>>) value;
        if (purchases == null) {
            return b;
        }
        for (List<Purchase> purchaseList : purchases.values()) {
            if (!purchaseList.isEmpty()) {
                b = Boolean.TRUE;
                break;
            }
        }
        return b;
    }
}
