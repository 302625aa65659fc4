/*
 * Keeps one BillingHelper. Creating it the first time also builds the BillingManager singleton
 * from a Base64 RSA public key. Every getInstance call asks the manager for details of one fixed
 * SKU. checkSubscription answers from SubscriptionStatus.getStatus() when that is non-negative.
 * Otherwise it queries purchases and attaches PurchaseRefreshCallback, PurchaseRestoreCallback and
 * a SubscriptionStatusMapper transform that turns the purchase map into the Boolean result.
 * buildAdInfoJson packs the advertising id and the saved ad channel into the JSON string the
 * purchase callbacks build before acknowledging purchases.
 */
package app.ads.billing.purchase;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.async.TaskFuture;

import app.ui.util.SubscriptionStatus;

import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import java.util.Collections;

import org.json.JSONObject;

public class BillingHelper {
    public static BillingHelper instance;

    public static BillingHelper getInstance() {
        // Creation is double-checked under the class lock. instance is assigned before
        // BillingManager is built, so if that constructor throws, the exception is only printed
        // and later calls do not try again.
        if (instance == null) {
            synchronized (BillingHelper.class) {
                if (instance == null) {
                    instance = new BillingHelper();
                    try {
                        // The owner's Play licence key (Base64 RSA public key) goes here. This
                        // placeholder's private half was never kept, so no purchase verifies.
                        BillingManager.getInstance(AppApplication.instance, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt5rpDhURFcW27zdapTWINZBWwT/+WMgq1ZPuG20RPPN1qwlm80JzG3PPKZtBSk76zW9o4ZBaUMuLEXa94M1S9tLlp2VkQ1JIXH6xWz7rDqJJS/udUjHlu/zi6PzZbvq0nl40Lq6jIBPg6aVakhAz+qldlsYqfOObqS1o0ligDQzHmR0EhqN9HQcUwDej3WjDYH/JUfTThFE7WWBjfNNw6Z3BmTAt5io2aQHuG8k/EHjSQntIOSEi0qpTOoW3LIdPWHm8xXA4hkae/3VY+cag1zQ8gQNuYaXq3WHbAYqlsJj8xaBSWXQljntaSP9sxy7RdEZyIdn58UKfCX8FrYhdRQIDAQAB");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This runs on every call, not only the first. getSkuDetails answers from its 10-minute
        // cache or queues a fresh query, and the future it returns is dropped here.
        BillingManager.instance.getSkuDetails("fontsemojis199y_1231_201fe");
        return instance;
    }

    public TaskFuture checkSubscription() {
        TaskFuture future = new TaskFuture<>();
        // A non-negative stored status settles the answer at once: 1 gives true, and 0 or any
        // other non-negative value gives false. Only a negative status falls through to a purchase
        // query.
        int status = SubscriptionStatus.getStatus();
        if (status >= 0) {
            future.setValue(status == 1);
            return future;
        }
        TaskFuture purchasesFuture = BillingManager.instance.queryPurchases(false);
        PurchaseRefreshCallback refreshCallback = new PurchaseRefreshCallback(this);
        // Register the refresh callback for cancellation only, or run it now if already cancelled
        if (!purchasesFuture.cancelled) {
            if (purchasesFuture.startTime == 0L) {
                purchasesFuture.startTime = System.currentTimeMillis();
            }
            boolean queued = false;
            // Testing done under the future's lock keeps the callback from being added after
            // completion. If the future had already finished, the callback runs directly only when
            // the future was cancelled.
            synchronized (purchasesFuture.lock) {
                if (!purchasesFuture.done) {
                    purchasesFuture.cancelListeners.add(refreshCallback);
                    queued = true;
                }
            }
            if (!queued && purchasesFuture.cancelled) {
                purchasesFuture.notifyListeners(Collections.singletonList(refreshCallback));
            }
        } else {
            purchasesFuture.notifyListeners(Collections.singletonList(refreshCallback));
        }
        purchasesFuture.addListener(new PurchaseRestoreCallback(this));
        SubscriptionStatusMapper mapper = new SubscriptionStatusMapper(this);
        purchasesFuture.addListener(new TaskFuture.TransformListener(purchasesFuture, future, mapper));
        return future;
    }

    public final String buildAdInfoJson() {
        String advertisingId = AppApplication.instance.channelId;
        // An empty channelId triggers one lookup. A successful read is stored in channelId so
        // later calls reuse it; a failure only prints the trace and leaves the id as it was.
        if (TextUtils.isEmpty(advertisingId)) {
            try {
                String id = b.b.k.f.a_2.readAdvertisingId(AppApplication.instance).value;
                AppApplication.instance.channelId = id;
                advertisingId = id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String channel = PreferenceManager.getDefaultSharedPreferences(AppApplication.instance).getString("adChannel", "NULL");
        JSONObject object = new JSONObject();
        try {
            object.put("adChannel", channel);
            // org.json removes a key when put is given null, so a null advertisingId leaves "aaid"
            // out rather than writing null. A missing saved channel is sent as the literal "NULL".
            object.put("aaid", advertisingId);
            return object.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
