package c.e.b.c.f.a;

import android.os.RemoteException;

/** Stand-in for Google Mobile Ads' rewarded-ad delegate (R8 name c.e.b.c.f.a.fe). */
public interface fe {
    /** Loads an ad for the request. */
    void N3(ne request) throws RemoteException;
}
