/*
 * After a successful purchase query, acknowledges each SKU's purchases and updates the stored
 * subscription status. The first non-empty list makes SubscriptionStatus re-check its status.
 * Every other entry, empty or not, takes the else branch, where a stored status of 1 shows the
 * subscription dialog and rewrites the status to 6.
 */
package app.ads.billing.purchase;

import android.app.Dialog;
import android.preference.PreferenceManager;

import app.async.TaskFuture;

import app.ui.util.ActivityStack;
import app.ui.util.SubscriptionStatus;

import com.android.billingclient.api.Purchase;
import com.jaldeno.fontsemojis.LaunchActivity;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import java.util.List;
import java.util.Map;

public class PurchaseRestoreCallback implements TaskFuture.CompletionListener<Map<String, List<Purchase>>> {
    public final BillingHelper helper;

    public PurchaseRestoreCallback(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(TaskFuture<Map<String, List<Purchase>>> callback) {
        if (callback.isSuccess()) {
            boolean purchased = false;
            for (Map.Entry<String, List<Purchase>> e : callback.value.entrySet()) {
                BillingManager.instance.acknowledgePurchases(e.getValue(), helper.buildAdInfoJson());
                // Take entries A with one purchase and B with none: A triggers checkStatus, and B
                // reaches the status-1 branch. Which of them comes first follows the map's
                // iteration order.
                if (!e.getValue().isEmpty() && !purchased) {
                    purchased = true;
                    SubscriptionStatus.getInstance(AppApplication.instance.getApplicationContext()).checkStatus();
                }else {
                    SubscriptionStatus status = SubscriptionStatus.getInstance(AppApplication.instance.getApplicationContext());
                    if (SubscriptionStatus.getStatus() == 1) {
                        // Show the subscription dialog unless the launch screen is in front
                        Dialog dialog = status.dialog;
                        if (dialog != null && !dialog.isShowing()
                                && !(ActivityStack.getInstance().getCurrentActivity() instanceof LaunchActivity)) {
                            status.dialog.show();
                        }
                        // The value 6 is written even when the dialog is already showing or the
                        // launch screen is in front.
                        PreferenceManager.getDefaultSharedPreferences(SubscriptionStatus.context).edit()
                                .putInt("subscription-status", 6).apply();
                    }
                }
            }
        }
    }
}
