package com.jaldeno.fontsemojis;

import static com.jaldeno.fontsemojis.DeviceApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ads.billing.purchase.BillingManager;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReadsAdvertisingIdConnectsBillingAndInitialisesSdks() {
        waitFor(() -> AppApplication.instance.channelId != null
                && BillingManager.instance != null && BillingManager.instance.billingClient.a());
        assertEquals(AdvertisingIdService.ID, AppApplication.instance.channelId);
        assertNotNull(c.e.b.c.f.a.z32.b().a);
        assertNotNull(d.a.b.d_2.i());
        assertTrue(BillingManager.instance.purchasesCache.isEmpty());
    }
}
