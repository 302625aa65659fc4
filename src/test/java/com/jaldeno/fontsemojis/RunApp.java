/*
 * Builds the launcher activity from the package's launch intent and follows at most one activity
 * it starts within 3.1 s of looper time. It then prints the front activity's class and the text of
 * every shown TextView, visiting the view tree depth first.
 */
package com.jaldeno.fontsemojis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the manifest's launcher activity on the emulated device,
 * lets the 3 s splash pass and prints the screen in front with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity front = launch(intent);
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(front).getNextStartedActivity();
        // If the splash started nothing, the first activity is still the one printed.
        if (next != null) {
            front = launch(next);
        }
        DeviceApp.waitFor(() -> true);
        System.out.println("Screen in front after the splash: " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
    }

    /**
     * The activity class comes from the intent's component by name, and asSubclass throws if that
     * class is not an Activity.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void print(View view) {
        // isShown also requires every ancestor to be visible, so text inside hidden containers is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
