package c.a.a.a;

/** Stand-in for Play Billing's fixed results (R8 name c.a.a.a.t), with the documented codes. */
public final class t {
    public static final g c_4 = new g(3, "Billing service unavailable on device.");
    public static final g d = new g(5, "Client is already in the process of connecting to billing service.");
    public static final g g_3 = new g(5, "SKU type can't be empty.");
    public static final g i = new g(-2, "Client doesn't support subscriptions.");
    public static final g l = new g(0, "");
    public static final g m = new g(-1, "Service connection is disconnected.");
}
