package c.d.i.j;

import android.util.Log;

/** Stand-in for Google Mobile Ads' logger (R8 name c.d.i.j.b_2). */
public class b_2 {
    public static void o2(String message) {
        Log.w("Ads", message);
    }

    public static void b2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void k2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
