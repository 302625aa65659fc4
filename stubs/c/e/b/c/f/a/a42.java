package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' fallback initialisation status (R8 name c.e.b.c.f.a.a42). */
public class a42 {
    public final z32 a;

    public a42(z32 manager) {
        this.a = manager;
    }
}
