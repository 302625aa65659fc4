/*
 * Stores the activity that InterstitialLoader's callback works with; the constructor only keeps
 * the reference, and the class adds no other state.
 */
package app;

import app.ads.billing.InterstitialLoader;

/** Tells InterstitialLoader which activity opens the test screen after a reward. */
public class InterstitialCallback implements InterstitialLoader.Callback {
    public b.m.a.d_2 activity;

    public InterstitialCallback(b.m.a.d_2 activity) {
        this.activity = activity;
    }
}
