package c.e.b.c.a.s;

import c.e.b.c.f.a.me;

/** Stand-in for Google Mobile Ads' rewarded-ad callback (R8 name c.e.b.c.a.s.c_2). */
public interface c_2 {
    /** Failed to load, with an error code. */
    void U(int error);

    /** Closed. */
    void Y();

    void c0();

    void d0();

    /** Loaded. */
    void h0();

    /** Reward earned. */
    void i0(me reward);

    void x();

    void z();
}
