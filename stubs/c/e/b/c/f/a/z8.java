package c.e.b.c.f.a;

/** Stand-in for Google Mobile Ads' initialisation listener (R8 name c.e.b.c.f.a.z8). */
public class z8 {
}
