/*
 * All screens share the tap filter's statics and report themselves to ActivityStack on resume.
 */
package app.common.base.kit.activity;

import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.util.ActivityStack;

/** Base of the app's screens: keeps ActivityStack's current activity and filters repeat taps. */
public class BaseActivity extends b.m.a.d_2 {
    public static int lastClickId;
    public static long lastClickTime;

    /** True when the same view was clicked less than 500 ms before. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.uptimeMillis();
        // Example: taps on one view at 1000 and 1400 ms give true, and a third at 1950 ms gives
        // false, since each call measures from the previous tap.
        boolean fast = view.getId() == lastClickId && now - lastClickTime < 500;
        // Recorded even for filtered taps, so a run of taps each under 500 ms apart stays
        // filtered.
        lastClickId = view.getId();
        lastClickTime = now;
        return fast;
    }

    /** Splash window: no title, full screen. Call before setContentView. */
    public void prepareWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, after the superclass call, so it names the screen that resumed
        // last.
        ActivityStack.getInstance().currentActivity = this;
    }
}
