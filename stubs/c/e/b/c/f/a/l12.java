package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' client settings (R8 name c.e.b.c.f.a.l12); nothing reads it. */
public class l12 {
}
