package c.d.f.a.a;

import android.content.Context;

/** Stand-in for an outside SDK's initialiser (R8 name c.d.f.a.a.a_2): keeps the app context. */
public class a_2 {
    public static Context b;

    public static void a(Context context) {
        b = context.getApplicationContext();
    }
}
