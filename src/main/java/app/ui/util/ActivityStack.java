/*
 * Eager singleton; BaseActivity.onResume writes currentActivity and nothing here clears it, so it
 * may still name a paused screen.
 */
package app.ui.util;

import android.app.Activity;

/** Remembers the activity that resumed last. */
public class ActivityStack {
    public static final ActivityStack instance = new ActivityStack();
    public Activity currentActivity;

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
