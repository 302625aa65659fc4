package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' request parcel (R8 name c.e.b.c.f.a.c12). */
public class c12 {
    public final String a;
    public final s32 b;

    public c12(String packageName, s32 request) {
        this.a = packageName;
        this.b = request;
    }
}
