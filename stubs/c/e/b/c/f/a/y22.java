package c.e.b.c.f.a;

import android.os.RemoteException;

/** Stand-in for Google Mobile Ads' remote settings manager (R8 name c.e.b.c.f.a.y22). */
public class y22 {
    public static final String VERSION = "20.0.0";
    public z8 a;
    public boolean b;
    public String c;

    /** Sets the initialisation listener. */
    public void v4(z8 listener) throws RemoteException {
        a = listener;
    }

    /** Initialises the SDK. */
    public void o0() throws RemoteException {
        b = true;
    }

    /** Records the app id. */
    public void N5(String appId, c.e.b.c.c.b_2<Runnable> callback) throws RemoteException {
        c = appId;
    }

    /** The SDK's version. */
    public String H5() throws RemoteException {
        // This always returns the fixed VERSION, whereas the SDK reports its own version.
        return VERSION;
    }
}
