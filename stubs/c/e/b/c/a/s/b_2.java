package c.e.b.c.a.s;

/** Stand-in for Google Mobile Ads' RewardedAd (R8 name c.e.b.c.a.s.b_2). */
public abstract class b_2 {
}
