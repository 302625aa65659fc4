package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' reward item (R8 name c.e.b.c.f.a.me). */
public class me {
    public final String a;
    public final int b;

    public me(String type, int amount) {
        this.a = type;
        this.b = amount;
    }
}
