/*
 * Robolectric tests of the splash activity. A launch link's ~channel query value must be saved in
 * the default shared preferences as "adChannel". MainActivity must open about three seconds after
 * resume, only once, and only while the splash is still in front. ActivityController drives the
 * lifecycle, idle moves the main looper's virtual clock forward so delayed posts run, and waitFor
 * polls for writes that may finish after setup returns.
 */
package com.jaldeno.fontsemojis;

import static com.jaldeno.fontsemojis.DeviceApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * These are the same default preferences the activity saves the channel to, so tests can seed
     * and read "adChannel" directly.
     */
    final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void linkChannelIsSavedAndMainOpensThreeSecondsAfterResume() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class,
                link("fontsemojis://open?~channel=spring")).setup();
        // The value is polled rather than asserted at once, because the save may not be done when
        // setup returns.
        waitFor(() -> "spring".equals(prefs.getString("adChannel", null)));
        // Waiting 2900 ms and then 200 ms more brackets the delay: nothing has started at 2.9 s,
        // MainActivity has started by 3.1 s, and the splash is finishing itself.
        idle(2900);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        idle(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void leavingTheSplashFirstOpensNothing() {
        ActivityController<LaunchActivity> splash =
                Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(1000);
        // The splash is left at 1 s and then 5 s more pass with nothing started, so stopping must
        // drop the pending open.
        splash.pause().stop();
        idle(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aDialogOverTheSplashStillOpensMainOnce() {
        ActivityController<LaunchActivity> splash =
                Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(1000);
        // A pause and resume, as a dialog on top would cause. 3.1 s after the second resume
        // exactly one MainActivity start is queued, so the resume must not schedule a second one.
        splash.pause().resume();
        idle(3100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void linkWithoutChannelKeepsTheEarlierOneAndTheNewIntentsLinkIsRead() throws Exception {
        prefs.edit().putString("adChannel", "earlier").commit();
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class,
                link("fontsemojis://open?campaign=x")).setup();
        // A link without a channel must keep the earlier value. The sleep and idle(0) give any
        // background write, and the main-thread work it posts, time to run before the check.
        Thread.sleep(200);
        idle(0);
        assertEquals("earlier", prefs.getString("adChannel", null));
        splash.pause().stop();
        // The new link arrives while the splash is stopped, and it must be the one read on restart
        // instead of the launch intent.
        splash.newIntent(link("fontsemojis://open?~channel=autumn"));
        splash.restart().resume();
        waitFor(() -> "autumn".equals(prefs.getString("adChannel", null)));
    }
}
