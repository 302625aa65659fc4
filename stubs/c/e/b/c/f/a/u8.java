package c.e.b.c.f.a;

import android.content.Context;

/** Stand-in for Google Mobile Ads' initialiser (R8 name c.e.b.c.f.a.u8): keeps the app id. */
public class u8 {
    public static u8 b;
    public String a;

    public void b(Context context, String appId) {
        a = appId;
    }
}
