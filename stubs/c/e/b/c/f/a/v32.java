package c.e.b.c.f.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Google Mobile Ads' AdRequest builder (R8 name c.e.b.c.f.a.v32). */
public class v32 {
    /** Test device ids. */
    public final Set<String> d = new HashSet<>();
}
