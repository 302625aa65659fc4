package c.a.a.a;

/** Stand-in for Play Billing's BillingResult (R8 name c.a.a.a.g): a response code and a message. */
public final class g {
    public final int a;
    public final String b;

    public g(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
