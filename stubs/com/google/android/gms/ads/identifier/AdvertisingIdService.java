package com.google.android.gms.ads.identifier;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.UUID;

/**
 * Stand-in for Play services' advertising-id service (package com.google.android.gms), which a
 * run installs on the emulated device. Transaction 1 answers the id, a random UUID made once;
 * transaction 2 the limit-ad-tracking flag, false.
 */
public class AdvertisingIdService extends Service {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The id is new on each process start here, whereas Play services keeps one id per device
     * until the user resets it.
     */
    public static final String ID = UUID.randomUUID().toString();

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(ID);
                } else {
                    // Limit-ad-tracking is always false here, whatever the user's setting.
                    reply.writeInt(0);
                }
                return true;
            }
        };
    }
}
