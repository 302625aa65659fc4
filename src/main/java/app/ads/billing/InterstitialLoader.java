/*
 * Runs a load, request and finish cycle for one ad object, cast to pe, and reacts to its
 * callbacks. The constructor calls loadAd, which creates the ad on first use, registers this
 * listener, and calls requestAd when a() is false. requestAd clears reward and sends a v32/s32
 * request to the ad's delegate. i0 stores the reward, h0 resets retryCount, and U and Y end in
 * finishAd, which dismisses the dialog, reloads while under the retry limit, and can open
 * TestingActivity.
 */
package app.ads.billing;

import android.content.Intent;
import android.os.RemoteException;

import c.e.b.c.f.a.c12;
import c.e.b.c.f.a.d12;
import c.e.b.c.f.a.fe;
import c.e.b.c.f.a.me;
import c.e.b.c.f.a.ne;
import c.e.b.c.f.a.pe;
import c.e.b.c.f.a.s32;
import c.e.b.c.f.a.v32;
import c.e.b.c.f.a.z32;

import com.jaldeno.fontsemojis.TestingActivity;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import app.InterstitialCallback;
import app.async.TaskExecutor;
import app.ui.dialog.ProgressDialogFragment;

public class InterstitialLoader implements c.e.b.c.a.s.c_2{

    /**
     * finishAd dismisses this only when it is set, but h0 dismisses it without a check, so it must
     * be set whenever loaded is true.
     */
    public ProgressDialogFragment dialog;

    @Override
    public void U(int i) {
        // Each U call counts toward the limit of three reloads checked in finishAd.
        retryCount++;
        finishAd(false);
    }

    @Override
    public void Y() {
        // Opens the testing screen only if i0 ran after the last requestAd cleared reward.
        finishAd(reward != null);

    }

    @Override
    public void c0() {

    }

    @Override
    public void d0() {

    }

    @Override
    public void h0() {
        // This restores the full reload budget for later U failures.
        retryCount = 0;
        if(loaded){
            ((pe) interstitial).c();
            dialog.dismissSafely();
        }
    }

    @Override
    public void i0(me rewardItem) {
        reward = rewardItem;
    }

    @Override
    public void x() {

    }

    @Override
    public void z() {

    }

    public interface Callback {
    }

    /**
     * finishAd casts this to InterstitialCallback, so any other non-null type throws
     * ClassCastException.
     */
    public Callback listener;
    public c.e.b.c.a.s.b_2 interstitial;
    public boolean loaded;

    public me reward;
    public int retryCount;

    public InterstitialLoader() {
        loadAd();
    }

    /** Starts the testing screen when {@code testing} is set. */
    public final void finishAd(boolean testing){
        if (dialog != null) {
            dialog.dismissSafely();
        }
        loaded = false;

        // With no h0 in between, three U calls leave retryCount at 1, 2 and then 3: the first two
        // reload and the third stops reloading.
        if (retryCount < 3) {
            loadAd();
        }

        if (listener != null) {
            InterstitialCallback callback = (InterstitialCallback) listener;
            if (testing) {
                // The callback's activity receives the result of TestingActivity under request
                // code 1220.
                b.m.a.d_2 activity = callback.activity;
                activity.startActivityForResult(new Intent(activity, TestingActivity.class), 1220);
            }
        }
    }

    public void loadAd() {
        if (interstitial == null) {
            interstitial = z32.b().a(AppApplication.instance);
            ((pe) interstitial).b(this);
            if (!((pe)interstitial).a()) {
                requestAd();

            }
        } else {
            ((pe) interstitial).b(this);
            // When the ad already exists, the request is posted to the main thread, and run
            // re-creates the ad if interstitial was cleared in the meantime.
            TaskExecutor.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (interstitial == null) {
                        interstitial = z32.b().a(AppApplication.instance);
                    }
                    ((pe) interstitial).b(InterstitialLoader.this);
                    if (!((pe)interstitial).a()) {
                        requestAd();
                    }
                }
            });
        }
    }

    public final void requestAd() {
        // Clearing reward first means a later Y sees a reward only if i0 arrives after this
        // request.
        reward = null;

        v32 builder = new v32();
        builder.d.add("YOUR_TEST_DEVICE_ID");
        s32 request = new s32(builder);
        pe rewardedAd = (pe) interstitial;
        synchronized (rewardedAd.c_4) {
            fe delegate = rewardedAd.a;
            // If there is no delegate, the request is skipped and nothing is reported.
            if (delegate != null) {
                try {
                    c12 parcel = d12.a(rewardedAd.b, request);
                    delegate.N3(new ne(parcel, "YOUR_ADMOB_AD_UNIT_ID"));
                } catch (RemoteException e) {
                    // A remote failure is only logged, and reward stays null.
                    c.d.i.j.b_2.k2("#007 Could not call remote method.", e);
                }
            }
        }

    }
}
