package c.a.a.a;

/** Stand-in for Play Billing's BillingClientStateListener (R8 name c.a.a.a.e): setup finished. */
public interface e {
    void a(g result);
}
