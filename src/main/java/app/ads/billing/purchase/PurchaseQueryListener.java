/*
 * A completion listener for a purchase-list future that acts only on failure: it picks a message
 * and shows it with b.b.k.f.a_2.showToast.
 */
package app.ads.billing.purchase;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import app.async.TaskFuture;

import java.util.List;

/** Shows the error of a purchase query. */
public class PurchaseQueryListener implements TaskFuture.CompletionListener<List<Purchase>> {

    public PurchaseQueryListener(BillingManager billingManager) {
    }

    @Override
    public void onComplete(TaskFuture<List<Purchase>> future) {
        String message;
        Exception exception = future.exception;
        if (exception == null) {
            return;
        }
        if (exception instanceof BillingException) {
            BillingException billingException = (BillingException) exception;
            // An empty BillingException message is replaced by its code; for example, code 6 shows
            // "Google Play Error: 6".
            message = TextUtils.isEmpty(billingException.getMessage()) ?
                    "Google Play Error: " + billingException.responseCode :
                    billingException.getMessage();
        } else {
            // Other exceptions show getMessage as is, which can be null.
            message = exception.getMessage();
        }
        b.b.k.f.a_2.showToast(message);
    }
}
