package c.a.a.a;

import android.content.Context;

/** Stand-in for Play Billing's broadcast manager (R8 name c.a.a.a.v): context and receiver. */
public class v {
    public final Context a;
    public final w b;

    public v(Context context, h listener) {
        this.a = context;
        this.b = new w(this, listener);
    }
}
