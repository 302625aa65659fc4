/*
 * Robolectric tests of the main screen. They cover the logo size, the price line built from the
 * billing SKU details, and the button states, which follow whether the app's keyboard is listed in
 * the secure enabled-input-methods setting. They also cover what Start, Close, Back and the pay
 * dialog do with and without a purchase. start waits for BillingManager's SKU details before
 * building the activity, because the screen reads them during setup. Tests steer outcomes by
 * setting MainActivity fields such as hasPurchase, by editing DeviceApp.store's catalogue and
 * approvals, and by moving the main looper clock with later.
 */
package com.jaldeno.fontsemojis;

import static com.jaldeno.fontsemojis.DeviceApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import app.InterstitialCallback;
import app.ads.billing.InterstitialLoader;
import app.ads.billing.purchase.BillingManager;
import app.ui.dialog.PayDialog;

import com.android.billingclient.api.SkuDetails;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This SKU is listed first in DeviceApp.store's catalogue at "$199.99", and PurchaseTest
     * reuses it.
     */
    static final String SKU = "fontsemojis199y_1231_201fe";

    static ActivityController<MainActivity> start() {
        // Polling here means setup never runs before the billing singleton and its SKU map exist.
        waitFor(() -> BillingManager.instance != null && BillingManager.instance.skuDetailsMap != null);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The setting is a colon-separated list of input method components. With enabled set, the
     * app's own service is appended after another entry, which is what the screen treats as the
     * keyboard being on.
     */
    static void enableKeyboard(boolean enabled) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS, enabled
                        ? "com.example.ime/.Ime:com.jaldeno.fontsemojis/.keyboard.MyFontnputService"
                        : "com.example.ime/.Ime");
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Comparing the resource id the background drawable was created from is how tests tell the
     * enabled and disabled button looks apart.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static DialogFragment progress(Activity activity) {
        // Executing pending transactions first makes a just-added or just-removed "progress"
        // fragment visible to the lookup, so a null result means no progress dialog.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("progress");
    }

    @Test
    public void logoPriceAndButtonsFollowTheDisplaySkuAndKeyboardState() throws Exception {
        waitFor(() -> BillingManager.instance != null && BillingManager.instance.skuDetailsMap != null);
        assertEquals("$199.99", BillingManager.instance.skuDetailsMap.get(SKU).getPrice());
        // The cached details are replaced before the screen is built, so the price line must show
        // "€9.99", taken from this JSON's price field.
        BillingManager.instance.skuDetailsMap.put(SKU,
                new SkuDetails("{\"productId\":\"" + SKU + "\",\"price\":\"€9.99\"}"));
        enableKeyboard(false);
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();

        // The logo is expected at 70% of the display width, keeping a 550:732 shape with integer
        // division; for example, a 480 px display gives 336 wide and 336 * 732 / 550 = 447 high.
        int width = main.getWindowManager().getDefaultDisplay().getWidth() * 7 / 10;
        LinearLayout.LayoutParams logo = (LinearLayout.LayoutParams) main.findViewById(R.id.img).getLayoutParams();
        assertEquals(width, logo.width);
        assertEquals(width * 732 / 550, logo.height);
        assertEquals("Then €9.99 per year, cancel anytime", main.priceText.getText().toString());
        assertEquals(R.drawable.bg_btn_enable, background(main.btnSetting));
        assertEquals(View.GONE, main.checkIcon.getVisibility());
        assertEquals(main.getString(R.string.btn_ss), main.startButtonText.getText().toString());

        enableKeyboard(true);
        // Pausing and resuming makes the screen re-read the keyboard setting, which it must do on
        // resume.
        controller.pause().resume();
        assertEquals(R.drawable.bg_btn_enable, background(main.btnStart));
        assertEquals(View.VISIBLE, main.checkIcon.getVisibility());
        assertEquals(View.VISIBLE, main.closeButton.getVisibility());

        // Setting hasPurchase directly and resuming is enough to hide the price and switch both
        // texts to the subscribed wording.
        main.hasPurchase = true;
        controller.pause().resume();
        assertEquals(View.INVISIBLE, main.priceText.getVisibility());
        assertEquals(main.getString(R.string.btn_start), main.startButtonText.getText().toString());
        assertEquals(main.getString(R.string.tips_has_pay_intro), main.payIntroText.getText().toString());
    }

    @Test
    public void settingButtonOpensInputSettingsWhileTheKeyboardIsOffIgnoringRepeatTaps() {
        enableKeyboard(false);
        MainActivity main = start().get();
        main.btnSetting.performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, opened.intent.getAction());
        // Request code 1000 is what the input-settings launch uses.
        assertEquals(1000, opened.requestCode);
        // A second tap right after the first must start nothing.
        main.btnSetting.performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // After 600 ms repeat taps are accepted again, but with the keyboard now on, the button
        // must open nothing.
        later(600);
        enableKeyboard(true);
        main.btnSetting.performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void startAndCloseOpenTheTestingScreenWithAPurchase() {
        MainActivity main = start().get();
        main.hasPurchase = true;
        main.btnStart.performClick();
        // The 600 ms gap keeps the Close tap from being ignored as a repeat. Both taps must then
        // open TestingActivity with request code 1220.
        later(600);
        main.closeButton.performClick();
        for (int i = 0; i < 2; i++) {
            IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(TestingActivity.class.getName(), opened.intent.getComponent().getClassName());
            assertEquals(1220, opened.requestCode);
        }
    }

    @Test
    public void withoutAPurchaseStartRunsTheFlowThatTheUnpaidStoreEndsAsCancelled() {
        MainActivity main = start().get();
        main.btnStart.performClick();
        // Without an approval from DeviceApp.store the flow shows a progress dialog. After one
        // looper pass the dialog is gone, no toast was shown and nothing is owned, so the
        // unapproved purchase must end as a quiet cancel.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        later(0);
        assertNull(progress(main));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(false, main.hasPurchase);
        assertTrue(DeviceApp.store.owned.isEmpty());
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheSkuQuery() throws Exception {
        MainActivity main = start().get();
        DeviceApp.store.approveNextPurchase(PurchaseTest.keys().getPrivate());
        // Zeroing the fetch time makes the cached SKU details stale, so the tap must start a new
        // SKU query that the cancel can interrupt.
        BillingManager.instance.skuDetailsTime = 0;
        main.btnStart.performClick();
        progress(main).getDialog().cancel();
        // The query still finishes and stamps skuDetailsTime. Its result must not go on to buy the
        // approved purchase, and no toast may appear.
        waitFor(() -> BillingManager.instance.skuDetailsTime != 0);
        later(100);
        assertTrue(DeviceApp.store.owned.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aSkuTheStoreDoesNotSellIsToasted() throws Exception {
        MainActivity main = start().get();
        // Removing the first catalogue entry takes this SKU off sale, and the stale time forces
        // the tap to notice it.
        DeviceApp.store.catalogue.remove(0);
        BillingManager.instance.skuDetailsTime = 0;
        main.btnStart.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sku is not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutAPurchaseShowsThePayDialogWhoseSubscribeStartsTheFlow() {
        MainActivity main = start().get();
        // Without a purchase, Back shows the PayDialog instead of leaving. Subscribe closes the
        // dialog and opens the progress dialog of the purchase flow. With a purchase, Back
        // finishes the activity.
        main.onBackPressed();
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_subscribe).performClick();
        assertTrue(!dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        main.hasPurchase = true;
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void watchingTheRewardedAdToTheEndOpensTheTestingScreen() {
        MainActivity main = start().get();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_watch_ad).performClick();
        // The progress fragment must be up while the rewarded ad is loading. The poll then waits
        // for TestingActivity, and the progress fragment must be gone afterwards.
        assertNotNull(progress(main));
        IntentForResult[] opened = new IntentForResult[1];
        waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(TestingActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        assertEquals(1220, opened[0].requestCode);
        assertNull(progress(main));
    }

    @Test
    public void anAdClosedWithoutRewardOpensNothingAndThreeFailedLoadsStopReloading() {
        MainActivity main = start().get();
        InterstitialLoader loader = new InterstitialLoader();
        loader.listener = new InterstitialCallback(main);
        // Letting the main looper run after the callback is attached, and again after Y, shows
        // that no TestingActivity was started for result.
        later(0);
        loader.Y();
        later(0);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        int[] registrations = new int[1];
        // This subclass counts calls to b before passing them on. Three U(0) calls giving only two
        // registrations fixes how many times the loader reloads.
        loader.interstitial = new c.e.b.c.f.a.pe(main) {
            @Override
            public void b(c.e.b.c.a.s.c_2 callback) {
                registrations[0]++;
                super.b(callback);
            }
        };
        loader.U(0);
        loader.U(0);
        loader.U(0);
        assertEquals(2, registrations[0]);
    }
}
