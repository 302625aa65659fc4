/*
 * Turns PayDialog's two choices into work on MainActivity: subscribe reuses the start button's
 * click handler, and watchAd pairs an InterstitialLoader with an InterstitialCallback and a
 * progress dialog.
 */
package app.common.base;

import app.InterstitialCallback;
import app.ads.billing.InterstitialLoader;
import app.ui.dialog.ProgressDialogFragment;

import com.jaldeno.fontsemojis.MainActivity;

/** The pay dialog's two actions. */
public class PayDialogCallback {
    public final MainActivity activity;

    public PayDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    /** Runs the start button's purchase flow. */
    public void subscribe() {
        activity.onClick(activity.btnStart);
    }

    /** Loads the rewarded ad behind a progress dialog; it is shown once loaded. */
    public void watchAd() {
        InterstitialLoader loader = new InterstitialLoader();
        loader.listener = new InterstitialCallback(activity);
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        // showIn completes the fragment transaction first, so the dialog is already showing when
        // the loader receives it.
        dialog.showIn(activity);
        loader.dialog = dialog;
        loader.loaded = true;
    }
}
