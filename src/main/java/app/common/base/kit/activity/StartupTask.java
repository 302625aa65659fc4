/*
 * Through TaskExecutor.execute the id is read on a pool thread, which readAdvertisingId requires,
 * and onResult runs on the main thread, where the subscription check starts.
 */
package app.common.base.kit.activity;

import android.content.Context;

import app.ads.billing.ProductToken;
import app.ads.billing.purchase.BillingHelper;
import app.ads.billing.purchase.BillingManager;
import app.async.BackgroundTask;

import com.jaldeno.fontsemojis.foundation.app.AppApplication;

/**
 * Reads the advertising id off the main thread, stores it as AppApplication.channelId and then
 * checks the subscription, so purchases load while the splash waits. A stored status answers
 * that check at once without a query, so the owned purchases are loaded here then.
 */
public class StartupTask extends BackgroundTask {

    @Override
    public Object runInBackground(Object context) {
        try {
            return b.b.k.f.a_2.readAdvertisingId((Context) context).value;
        } catch (Exception e) {
            // Any failure, including a missing id service, yields null, and onResult then stores
            // that null as channelId.
            return null;
        }
    }

    @Override
    public void onResult(Object result) {
        AppApplication.instance.channelId = (String) result;
        if (BillingHelper.getInstance().checkSubscription().done) {
            BillingManager.instance.queryPurchases(false);
        }
    }
}
