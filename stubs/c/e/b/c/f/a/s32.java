package c.e.b.c.f.a;

import java.util.Set;

/** Stand-in for Google Mobile Ads' AdRequest (R8 name c.e.b.c.f.a.s32). */
public class s32 {
    public final Set<String> a;

    public s32(v32 builder) {
        this.a = builder.d;
    }
}
