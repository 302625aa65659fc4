package c.e.b.c.f.e;

import android.util.Log;

/** Stand-in for Play Billing's logger (R8 name c.e.b.c.f.e.b_2). */
public class b_2 {
    public static void c(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
