/*
 * Robolectric tests of the subscription path. A purchase that DeviceApp.store approves and signs
 * must pass the check against BillingManager's public key, then be cached, acknowledged, stored as
 * "subscription-status" 1, logged and shown on the main screen. With the wrong key it is dropped
 * until the key matches. Other tests cover how the stored status and the purchase and SKU caches
 * avoid store calls, the r0 signature check, TaskFuture's first-outcome rule, and the response
 * codes of SKU queries. Each test makes fresh RSA keys, handing the private key to the store for
 * signing and the public key to the manager.
 */
package com.jaldeno.fontsemojis;

import static com.jaldeno.fontsemojis.DeviceApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.ads.billing.purchase.BillingException;
import app.ads.billing.purchase.BillingHelper;
import app.ads.billing.purchase.BillingManager;
import app.async.TaskExecutor;
import app.async.TaskFuture;
import app.common.base.kit.activity.StartupTask;

import com.android.billingclient.api.Purchase;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    static final String SKU = MainActivityTest.SKU;
    final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Every call makes a new 2048-bit pair, so two calls give keys that do not match each other.
     */
    public static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    static JSONObject storePurchase() {
        // This reads the first owned entry's first element as the purchase JSON, which assumes the
        // store owns exactly the one purchase of the test.
        return (JSONObject) DeviceApp.store.owned.values().iterator().next()[0];
    }

    static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Start on the main screen with a purchase the store approves and signs with the returned keys. */
    KeyPair subscribe(MainActivity main) throws Exception {
        KeyPair keys = keys();
        BillingManager.instance.publicKey = keys.getPublic();
        DeviceApp.store.approveNextPurchase(keys.getPrivate());
        main.btnStart.performClick();
        // All three effects are polled together because they complete on different threads: the
        // flag on the screen, the stored status, and the store marking the purchase acknowledged.
        waitFor(() -> main.hasPurchase && prefs.getInt("subscription-status", -1) == 1
                && storePurchase().optBoolean("acknowledged"));
        return keys;
    }

    @Test
    public void approvedPurchaseIsVerifiedCachedAcknowledgedReportedAndUnlocksTheScreen() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        // The channel is stored before buying so it is sent with the purchase as the profile id.
        prefs.edit().putString("adChannel", "spring").commit();
        subscribe(main);

        Purchase purchase = BillingManager.instance.purchasesCache.get(SKU).get(0);
        UUID id = UUID.fromString(AppApplication.instance.channelId);
        // The expected account id is "A:" plus the channelId UUID as 16 big-endian bytes (most
        // significant half first), base64-encoded. The profile id is "C:" plus the channel's
        // bytes; "spring" gives "C:c3ByaW5n".
        byte[] idBytes = ByteBuffer.allocate(16).putLong(id.getMostSignificantBits())
                .putLong(id.getLeastSignificantBits()).array();
        assertEquals("A:" + base64(idBytes), purchase.data.getString("obfuscatedAccountId"));
        assertEquals("C:" + base64("spring".getBytes()), purchase.data.getString("obfuscatedProfileId"));
        assertEquals(main.getString(R.string.btn_start), main.startButtonText.getText().toString());
        // The first "Branch" log line must name the trial start, the purchase's a() value and the
        // product description.
        String event = ShadowLog.getLogsForTag("Branch").get(0).msg;
        assertTrue(event, event.contains("START_TRIAL") && event.contains(purchase.a())
                && event.contains("All 39 keyboard fonts for one year"));
    }

    @Test
    public void returningSubscriberFindsThePurchaseLoadedWhileTheSplashWaits() throws Exception {
        KeyPair keys = subscribe(MainActivityTest.start().get());

        // Forgetting the singletons and the channel id mimics a fresh launch. The recreated
        // manager then needs the public key again before StartupTask queries the store.
        DeviceApp.forgetSingletons();
        AppApplication.instance.channelId = null;
        BillingHelper.getInstance();
        BillingManager.instance.publicKey = keys.getPublic();
        TaskExecutor.getInstance().execute(AppApplication.instance, new StartupTask());
        // The poll waits until the startup work has set the channel id and filled the purchase
        // cache, so the screen built next already knows about the purchase.
        waitFor(() -> AppApplication.instance.channelId != null && BillingManager.instance.cacheExpiry > 0);
        MainActivity main = MainActivityTest.start().get();
        assertTrue(main.hasPurchase);
        assertEquals(main.getString(R.string.btn_start), main.startButtonText.getText().toString());
        main.btnStart.performClick();
        assertEquals(TestingActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void purchaseSignedWithAnotherKeyIsDroppedThenRestoredOnceTheKeyMatches() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        KeyPair keys = keys();
        DeviceApp.store.approveNextPurchase(keys.getPrivate());
        main.btnStart.performClick();
        // A signature from an unknown key makes the flow toast "not purchase data", cache nothing
        // and leave the purchase unacknowledged.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("not purchase data", ShadowToast.getTextOfLatestToast());
        assertTrue(BillingManager.instance.purchasesCache.isEmpty());
        assertFalse(main.hasPurchase);
        assertFalse(storePurchase().getBoolean("acknowledged"));

        BillingManager.instance.publicKey = keys.getPublic();
        // Expiring the cache and removing the stored status forces checkSubscription to ask the
        // store again, where the purchase now verifies.
        BillingManager.instance.cacheExpiry = 0;
        prefs.edit().remove("subscription-status").commit();
        TaskFuture restored = BillingHelper.getInstance().checkSubscription();
        waitFor(() -> restored.done && storePurchase().optBoolean("acknowledged")
                && prefs.getInt("subscription-status", -1) == 1);
        assertEquals(Boolean.TRUE, restored.value);
        assertEquals(1, BillingManager.instance.purchasesCache.get(SKU).size());
    }

    @Test
    public void storedStatusAnswersAtOnceAndFreshCachesSpareTheStore() {
        waitFor(() -> BillingManager.instance != null && BillingManager.instance.skuDetailsMap != null
                && BillingManager.instance.cacheExpiry > 0);
        // A stored status of 1 or 0 answers checkSubscription with a future that is already done,
        // without asking the store.
        prefs.edit().putInt("subscription-status", 1).commit();
        TaskFuture subscribed = BillingHelper.getInstance().checkSubscription();
        assertTrue(subscribed.done && Boolean.TRUE.equals(subscribed.value));
        prefs.edit().putInt("subscription-status", 0).commit();
        assertEquals(Boolean.FALSE, BillingHelper.getInstance().checkSubscription().value);

        // A non-forced query returns the cached map itself while it is fresh, and a forced one is
        // still running when it returns. SKU details answer at once until the fetch time is moved
        // ten minutes back.
        TaskFuture cached = BillingManager.instance.queryPurchases(false);
        assertSame(BillingManager.instance.purchasesCache, cached.value);
        assertFalse(BillingManager.instance.queryPurchases(true).done);
        assertTrue(BillingManager.instance.getSkuDetails(SKU).done);
        BillingManager.instance.skuDetailsTime -= 10 * 60 * 1000;
        assertFalse(BillingManager.instance.getSkuDetails(SKU).done);
    }

    @Test
    public void signatureCheckAcceptsOnlyTheKeysOwnSignatureOfTheExactData() throws Exception {
        KeyPair keys = keys();
        // The signature is SHA1withRSA over the UTF-8 bytes, in standard base64. r0 must accept
        // only that exact data with the matching key, and reject changed data, another key,
        // undecodable base64 and empty data.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        assertTrue(b.b.k.f.a_2.r0(keys.getPublic(), "{\"orderId\":\"1\"}", signature));
        assertFalse(b.b.k.f.a_2.r0(keys.getPublic(), "{\"orderId\":\"2\"}", signature));
        assertFalse(b.b.k.f.a_2.r0(keys().getPublic(), "{\"orderId\":\"1\"}", signature));
        assertFalse(b.b.k.f.a_2.r0(keys.getPublic(), "{\"orderId\":\"1\"}", "not base64!"));
        assertFalse(b.b.k.f.a_2.r0(keys.getPublic(), "", signature));
    }

    @Test
    public void aFutureKeepsItsFirstOutcomeAndTellsEachListListener() {
        List<String> heard = new ArrayList<>();
        TaskFuture<String> future = new TaskFuture<>();
        future.addListener(f -> heard.add("any"));
        future.successListeners.add(f -> heard.add("success"));
        future.cancelListeners.add(f -> heard.add("cancel"));
        // Only the first outcome counts, so the later exception and cancel fire nothing. A
        // listener added after completion runs at once and sees "first", and cancel listeners
        // never run.
        future.setValue("first");
        future.setException(new BillingException(6, "late"));
        future.setCancelled();
        future.addListener(f -> heard.add("late listener " + f.value));
        assertEquals("first", future.value);
        assertEquals(List.of("any", "success", "late listener first"), heard);

        TaskFuture<String> cancelled = new TaskFuture<>();
        TaskFuture<Object> mapped = new TaskFuture<>();
        // Cancelling the source passes the cancel on to the mapped future without calling the
        // mapping function, and the cancel listener adds the fourth entry.
        cancelled.addListener(new TaskFuture.TransformListener(cancelled, mapped, v -> "never"));
        cancelled.cancelListeners.add(f -> heard.add("cancel"));
        cancelled.setCancelled();
        assertTrue(mapped.cancelled && heard.get(3).equals("cancel"));
    }

    @Test
    public void skuQueriesReportTheLibrarysErrorCodes() {
        // The client must be ready first so the errors below come from the request itself.
        waitFor(() -> BillingManager.instance != null && BillingManager.instance.billingClient.a());
        TaskFuture emptyType = new TaskFuture<>();
        BillingManager.querySkuDetailsAsync(BillingManager.instance, emptyType, SKU, "");
        // An empty SKU type is answered with 5, the library's DEVELOPER_ERROR code.
        assertEquals(5, ((BillingException) emptyType.exception).responseCode);
        ((c.a.a.a.d_2) BillingManager.instance.billingClient).a = 0;
        // After the line above sets the client's state field to 0 (disconnected), the same query
        // fails with -1, the library's SERVICE_DISCONNECTED code.
        TaskFuture disconnected = new TaskFuture<>();
        BillingManager.querySkuDetailsAsync(BillingManager.instance, disconnected, SKU, "subs");
        assertEquals(-1, ((BillingException) disconnected.exception).responseCode);
    }
}
