package c.e.b.c.f.a;

import android.content.Context;

/** Stand-in for Google Mobile Ads' request parceler (R8 name c.e.b.c.f.a.d12). */
public class d12 {
    public static c12 a(Context context, s32 request) {
        return new c12(context.getPackageName(), request);
    }
}
