/*
 * Sets up the ads manager singleton returned by z32.b() at most once. Under the z32.f lock, and
 * only while its field a is null, it prepares u8 with the app ID, builds a y22 through q12,
 * registers a z8, calls o0, and passes N5 a Runnable that calls mas.a(context). If the l52.j2 flag
 * is off, an a42 goes into mas.d unless the H5 version string ends in "0". A RemoteException
 * anywhere in this sequence is only logged.
 */
package app.ads.billing;

import android.content.Context;
import android.os.RemoteException;

import c.e.b.c.f.a.a42;
import c.e.b.c.f.a.l12;
import c.e.b.c.f.a.l52;
import c.e.b.c.f.a.q12;
import c.e.b.c.f.a.u8;
import c.e.b.c.f.a.v12;
import c.e.b.c.f.a.y22;
import c.e.b.c.f.a.z32;
import c.e.b.c.f.a.z8;

import java.util.Objects;

public class AdsInitializer{

    public static void initializeAds(Context context){
        z32 mas = z32.b();
        Objects.requireNonNull(mas);
        synchronized (z32.f) {
            if (mas.a == null) {
                try {
                    // u8.b is created lazily while the lock is held, so this method makes at most
                    // one instance.
                    if (u8.b == null) {
                        u8.b = new u8();
                    }
                    u8.b.b(context, "YOUR_ADMOB_APP_ID");
                    l12 settings = v12.j.b;
                    mas.a = (y22) new q12(settings, context).b(context, false);
                    mas.a.v4(new z8());
                    mas.a.o0();
                    mas.a.N5("YOUR_ADMOB_APP_ID", new c.e.b.c.c.b_2<Runnable>(() -> mas.a(context)));
                    Objects.requireNonNull(mas.c_4);
                    Objects.requireNonNull(mas.c_4);
                    l52.a(context);
                    if (!v12.j.f.a(l52.j2).booleanValue()) {
                        boolean endsWithZero;
                        try {
                            endsWithZero = mas.a.H5().endsWith("0");
                        } catch (RemoteException e) {
                            c.d.i.j.b_2.o2("Unable to get version string.");
                            // An unreadable version counts as ending in zero, so no a42 is
                            // installed.
                            endsWithZero = true;
                        }
                        if (!endsWithZero) {
                            c.d.i.j.b_2.o2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            mas.d = new a42(mas);
                        }
                    }
                } catch (RemoteException e) {
                    c.d.i.j.b_2.b2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
    }
}
