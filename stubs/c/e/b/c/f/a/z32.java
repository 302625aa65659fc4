package c.e.b.c.f.a;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' settings manager (R8 name c.e.b.c.f.a.z32): holds the
 * initialised SDK and makes rewarded ads.
 */
public class z32 {
    public static final Object f = new Object();
    public static z32 e;
    public y22 a;
    /** The request configuration. */
    public final Object c_4 = new Object();
    /** The fallback initialisation status, when the SDK cannot report one. */
    public a42 d;

    public static synchronized z32 b() {
        if (e == null) {
            e = new z32();
        }
        return e;
    }

    /** A new rewarded ad. */
    public c.e.b.c.a.s.b_2 a(Context context) {
        return new pe(context);
    }
}
