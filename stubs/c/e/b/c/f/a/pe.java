package c.e.b.c.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' rewarded ad (R8 name c.e.b.c.f.a.pe). A request loads at once
 * and posts h0; shown, it posts the reward i0 and then the close Y.
 */
public class pe extends c.e.b.c.a.s.b_2 {
    public final Object c_4 = new Object();
    public final Context b;
    public final Handler h = new Handler(Looper.getMainLooper());
    public c.e.b.c.a.s.c_2 d;
    public boolean e;
    /**
     * Every request posts h0 and never U, whereas the SDK fetches an ad over the network and can
     * fail.
     */
    public final fe a = request -> h.post(() -> {
        e = true;
        d.h0();
    });

    public pe(Context context) {
        this.b = context;
    }

    /** Sets the ad's callback. */
    public void b(c.e.b.c.a.s.c_2 callback) {
        d = callback;
    }

    /** Loaded and not yet shown. */
    public boolean a() {
        return e;
    }

    /** Shows the ad: the user watches it through, earns the reward and closes it. */
    public void c() {
        e = false;
        h.post(() -> {
            d.i0(new me("reward", 1));
            d.Y();
        });
    }
}
