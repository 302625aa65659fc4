/*
 * Checks application startup end to end under Robolectric, using the services that DeviceApp
 * installs, and then checks the advertising-id reader's two refusals. waitFor keeps the main
 * looper running so that startup's posted work completes.
 */
package com.jaldeno.fontsemojis;

import static com.jaldeno.fontsemojis.DeviceApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import app.ads.billing.purchase.BillingHelper;
import app.ads.billing.purchase.BillingManager;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReadsAdvertisingIdConnectsBillingAndInitialisesSdks() throws Exception {
        // Waits for startup's background id read to post its result, and for billingClient.a() to
        // return true.
        waitFor(() -> AppApplication.instance.channelId != null
                && BillingManager.instance != null && BillingManager.instance.billingClient.a());
        // The id that startup stored is the one AdvertisingIdService serves.
        assertEquals(AdvertisingIdService.ID, AppApplication.instance.channelId);
        JSONObject adInfo = new JSONObject(BillingHelper.getInstance().buildAdInfoJson());
        assertEquals(AdvertisingIdService.ID, adInfo.getString("aaid"));
        assertEquals("NULL", adInfo.getString("adChannel"));
        AppApplication.instance.channelId = "";
        // With channelId blanked, the JSON is built on a worker thread and must still carry the
        // service's id.
        Future<String> json = Executors.newSingleThreadExecutor()
                .submit(() -> BillingHelper.getInstance().buildAdInfoJson());
        // Polled through waitFor rather than a blocking get, so the main looper keeps running in
        // the meantime.
        waitFor(json::isDone);
        adInfo = new JSONObject(json.get());
        assertEquals(AdvertisingIdService.ID, adInfo.getString("aaid"));
        assertNotNull(c.e.b.c.f.a.z32.b().a);
        assertNotNull(d.a.b.d_2.i());
    }

    @Test
    public void advertisingIdRefusesTheMainThreadAndAMissingService() throws Exception {
        try {
            // Under Robolectric the test thread is the main looper's thread, so this call is
            // refused.
            b.b.k.f.a_2.readAdvertisingId(AppApplication.instance);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Removing the service's component leaves nothing to answer the id intent.
        shadowOf(AppApplication.instance.getPackageManager()).removeService(new ComponentName(
                "com.google.android.gms", AdvertisingIdService.class.getName()));
        try {
            // On a worker thread the main-thread check passes, so the missing service's
            // IOException arrives wrapped in an ExecutionException.
            Executors.newSingleThreadExecutor().submit(() -> b.b.k.f.a_2.readAdvertisingId(AppApplication.instance)).get();
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
