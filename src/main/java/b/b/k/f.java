/*
 * Static helpers. The keyboard data is parsed once from an asset and then served by key. The
 * advertising id is read by binding Play services' id service, making two binder transactions, and
 * unbinding in every case. The signature check and the toast keep no shared state, and only the
 * parsed JSON is cached.
 */
package b.b.k;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.ads.billing.Placeholder;
import app.ads.billing.ProductToken;
import app.ads.billing.ServiceBinderConnection;

import com.jaldeno.fontsemojis.foundation.app.AppApplication;
import com.jaldeno.fontsemojis.keyboard.MyFontnputService;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's own helpers. */
public class f {

    public static class a_2 {
        /**
         * Null until the first successful keyboardData call; after that it holds the parsed object
         * for the life of the process.
         */
        public static JSONObject keyboardData;

        /** True when this app's keyboard is among the enabled input methods. */
        public static boolean isKeyboardEnabled(Context context) {
            // The setting is a colon-separated list of input method ids, each of which may be
            // followed by ';' and extra data.
            String enabled = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_INPUT_METHODS);
            if (TextUtils.isEmpty(enabled)) {
                return false;
            }
            ComponentName mine = new ComponentName(context, MyFontnputService.class);
            for (String id : enabled.split(":")) {
                // Example: "p/.A;x:p/.B" is checked as p/.A and then p/.B; an entry that does not
                // parse gives null, which never equals mine.
                if (mine.equals(ComponentName.unflattenFromString(id.split(";")[0]))) {
                    return true;
                }
            }
            return false;
        }

        /** The keyboard data of assets/keyboard.json, read once. */
        public static synchronized JSONObject keyboardData() {
            // The check runs under the class lock, so concurrent first calls parse only once; a
            // failure leaves the field null, so each later call retries and throws again.
            if (keyboardData == null) {
                try (InputStream in = AppApplication.instance.getAssets().open("keyboard.json");
                     Scanner scanner = new Scanner(in, "UTF-8")) {
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // asset makes next() throw, which surfaces as the IllegalStateException below.
                    keyboardData = new JSONObject(scanner.useDelimiter("\\A").next());
                } catch (Exception e) {
                    throw new IllegalStateException("keyboard.json unreadable", e);
                }
            }
            return keyboardData;
        }

        /** A keyboard row stored as a string; null when there is none. */
        public static String keyboardString(String key) {
            // A present value that is not a string comes back in its string form.
            return keyboardData().optString(key, null);
        }

        /** A keyboard row stored as a JSON array; null when there is none. */
        public static JSONArray keyboardArray(String key) {
            return keyboardData().optJSONArray(key);
        }

        /** SHA1withRSA check of a Base64 signature; false when either part is empty or bad. */
        public static boolean r0(PublicKey publicKey, String signedData, String signature) {
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
                return false;
            }
            try {
                Signature verifier = Signature.getInstance("SHA1withRSA");
                verifier.initVerify(publicKey);
                verifier.update(signedData.getBytes("UTF-8"));
                // Malformed Base64 or an unusable key throws inside the try and ends as false, the
                // same as a failed check.
                return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
            } catch (Exception e) {
                return false;
            }
        }

        public static void showToast(String message) {
            // Uses the application context, so no activity is needed, but the call must be made on
            // a thread with a looper.
            Toast.makeText(AppApplication.instance, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * The advertising id and its limit-tracking flag, read from Play services' id service.
         * Blocks, so it throws on the main thread; it throws too when the service is missing.
         */
        public static ProductToken readAdvertisingId(Context context) throws Exception {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // No service answers the intent when Play services is absent or lacks the service, so
            // this fails before any bind attempt.
            if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                throw new IOException("Google Play services not available");
            }
            ServiceBinderConnection connection = new ServiceBinderConnection(new Placeholder());
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new IOException("Connection failure");
            }
            try {
                // Both transactions use this one binder, and the finally block unbinds even when
                // one of them throws.
                IBinder binder = connection.takeBinder();
                // Transaction 1 replies with the id as a string; transaction 2 sends one extra int
                // and replies with an int, where any non-zero value is read as true.
                Parcel reply = adIdCall(binder, 1, false);
                String id = reply.readString();
                // Each reply is recycled here because adIdCall recycles only its request parcel
                // and leaves the reply to the caller.
                reply.recycle();
                reply = adIdCall(binder, 2, true);
                boolean limitTracking = reply.readInt() != 0;
                reply.recycle();
                return new ProductToken(id, limitTracking);
            } finally {
                context.unbindService(connection);
            }
        }

        public static Parcel adIdCall(IBinder binder, int code, boolean withFlag) throws Exception {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                if (withFlag) {
                    data.writeInt(1);
                }
                // Flags 0 makes a two-way call, so transact waits for the reply; readException
                // then rethrows any exception the service wrote into it.
                binder.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } finally {
                data.recycle();
            }
        }
    }
}
