package c.a.a.a;

/** Stand-in for Play Billing's SKU details timeout (R8 name c.a.a.a.z). */
public class z implements Runnable {
    public final i a;

    public z(i listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(new g(-3, "Timeout communicating with service."), null);
    }
}
