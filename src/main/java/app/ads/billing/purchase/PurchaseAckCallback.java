/*
 * Logs, under the tag "billing", how acknowledging one purchase ended, with messages reading
 * "order ... confirmed" or "order ... confirmation failed". On success a PurchaseWrapper gets
 * autoRenewOverride set to TRUE. A BillingException failure logs its response code and any other
 * failure logs its message. A future that neither succeeded nor failed logs nothing. The manager
 * argument is not kept.
 */
package app.ads.billing.purchase;

import android.util.Log;

import app.async.TaskFuture;

import com.android.billingclient.api.Purchase;

public class PurchaseAckCallback implements TaskFuture.CompletionListener<Boolean> {
    public final Purchase purchase;

    public PurchaseAckCallback(BillingManager manager, Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(TaskFuture<Boolean> callback) {
        String msg;
        if (callback.isSuccess()) {
            if (purchase instanceof PurchaseWrapper) {
                ((PurchaseWrapper) purchase).autoRenewOverride = Boolean.TRUE;
            }
            msg = String.format("订单 %s 确认完成。", purchase.a());
        }else if (callback.hasException()) {
            if (callback.exception instanceof BillingException) {
                int responseCode = ((BillingException) callback.exception).responseCode;
                msg = String.format("订单 %s 确认失败。code = %d", purchase.a(), responseCode);
            }else {
                msg = String.format("订单 %s 确认失败。err:%s", purchase.a(), callback.exception.getMessage());
            }
        }else {
            return;
        }
        Log.d("billing", msg);
    }

}
