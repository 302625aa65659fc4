package d.a.b;

/** Stand-in for Branch's event property keys (R8 name d.a.b.m). */
public enum m {
    TransactionID("transaction_id"),
    Description("description");

    public final String b;

    m(String key) {
        this.b = key;
    }
}
