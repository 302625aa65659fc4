package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' rewarded-ad request (R8 name c.e.b.c.f.a.ne). */
public class ne {
    public final c12 a;
    public final String b;

    public ne(c12 request, String adUnitId) {
        this.a = request;
        this.b = adUnitId;
    }
}
