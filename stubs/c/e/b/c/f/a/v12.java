package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' client singletons (R8 name c.e.b.c.f.a.v12). */
public class v12 {
    public static final v12 j = new v12();
    public final l12 b = new l12();
    /** The SDK's flags. */
    public final l52 f = new l52();
}
