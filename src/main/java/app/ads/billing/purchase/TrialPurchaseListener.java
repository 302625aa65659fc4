/*
 * Builds and submits a START_TRIAL tracking event once the SkuDetails for a purchase is known. It
 * copies the purchase's p.a() value as the transaction id and the SKU description into event.c,
 * and adds a registrationID entry to event.d_4. It then picks the standard or custom track name
 * from event.b and submits the event through the d.a.b.d_2 instance, if one exists.
 */
package app.ads.billing.purchase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import app.async.TaskFuture;

import org.json.JSONException;

/** Logs a START_TRIAL event for the purchase. */
public final class TrialPurchaseListener implements TaskFuture.CompletionListener<SkuDetails> {

    public final Purchase purchase;

    public TrialPurchaseListener(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(TaskFuture<SkuDetails> future) {
        AppApplication app = AppApplication.instance;
        Purchase p = purchase;
        // The future must hold a non-null SkuDetails, because details.b is read below.
        SkuDetails details = future.value;
        d.a.b.n0.c_2 event = new d.a.b.n0.c_2(d.a.b.n0.a_2.START_TRIAL);
        String transactionID = p.a();
        String transactionKey = d.a.b.m.TransactionID.b;
        if (transactionID != null) {
            try {
                event.c.put(transactionKey, transactionID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null id removes the key, so the event has no transaction id entry at all rather
            // than a null one.
            event.c.remove(transactionKey);
        }
        String description = details.b.optString("description");
        String descriptionKey = d.a.b.m.Description.b;
        if (description != null) {
            try {
                event.c.put(descriptionKey, description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            event.c.remove(descriptionKey);
        }
        try {
            event.d_4.put("registrationID", "12345");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // event.b decides between the standard and custom event names.
        String eventName = (event.b ? d.a.b.n.TrackStandardEvent : d.a.b.n.TrackCustomEvent).b;
        d.a.b.d_2 branch = d.a.b.d_2.i();
        // If i() returns null, the event is dropped without any error.
        if (branch != null) {
            branch.m(event.new a_2(app, eventName));
        }
    }
}
