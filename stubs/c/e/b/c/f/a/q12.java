package c.e.b.c.f.a;

import android.content.Context;

/** Stand-in for Google Mobile Ads' settings-manager creator (R8 name c.e.b.c.f.a.q12). */
public class q12 {
    public final l12 a;

    public q12(l12 settings, Context context) {
        this.a = settings;
    }

    public Object b(Context context, boolean remote) {
        return new y22();
    }
}
