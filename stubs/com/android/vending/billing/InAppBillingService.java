package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Base64;

import c.a.a.a.d_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the Play Store's billing service (package com.android.vending), which a run
 * installs on the emulated device. Its catalogue is catalogue.json beside it. It answers unpaid:
 * no purchases, and a launched flow ends as user-cancelled, unless a test's own call of
 * approveNextPurchase hands in a signing key; the next flow then delivers a purchase signed with
 * it, which the store keeps as owned.
 */
public class InAppBillingService extends Service {
    public final JSONArray catalogue = readCatalogue();
    /** Owned purchases by token: the purchase JSON and the key that signs it. */
    public final Map<String, Object[]> owned = new LinkedHashMap<>();
    public PrivateKey approvedKey;

    /** A test's own call: the next launched flow is paid, and signed with this key. */
    public void approveNextPurchase(PrivateKey signingKey) {
        approvedKey = signingKey;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // This reads a bare Bundle with no interface-token check, unlike an AIDL service
                // stub, which enforces its descriptor first.
                Bundle args = data.readBundle(getClass().getClassLoader());
                Bundle out = new Bundle();
                try {
                    out.putInt(d_2.RESPONSE_CODE, handle(code, args, out));
                } catch (Exception e) {
                    out.putInt(d_2.RESPONSE_CODE, 6);
                    out.putString(d_2.DEBUG_MESSAGE, e.toString());
                }
                reply.writeBundle(out);
                return true;
            }
        };
    }

    public synchronized int handle(int code, Bundle args, Bundle out) throws Exception {
        switch (code) {
            case d_2.IS_BILLING_SUPPORTED:
                // This answers 0 for every type, whereas the Play Store reports whether the type,
                // such as subscriptions, is supported.
                return 0;
            case d_2.GET_SKU_DETAILS: {
                ArrayList<String> details = new ArrayList<>();
                for (int n = 0; n < catalogue.length(); n++) {
                    JSONObject item = catalogue.getJSONObject(n);
                    if (item.getString("type").equals(args.getString("type"))
                            && args.getStringArrayList("skus").contains(item.getString("productId"))) {
                        details.add(item.toString());
                    }
                }
                out.putStringArrayList("DETAILS_LIST", details);
                return 0;
            }
            case d_2.GET_PURCHASES: {
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (Object[] purchase : owned.values()) {
                    if (typeOf(((JSONObject) purchase[0]).getString("productId")).equals(args.getString("type"))) {
                        String json = purchase[0].toString();
                        data.add(json);
                        signatures.add(sign(json, (PrivateKey) purchase[1]));
                    }
                }
                out.putStringArrayList(d_2.PURCHASE_DATA, data);
                out.putStringArrayList(d_2.SIGNATURES, signatures);
                return 0;
            }
            case d_2.LAUNCH_BILLING_FLOW:
                return launch(args);
            case d_2.ACKNOWLEDGE: {
                Object[] purchase = owned.get(args.getString("token"));
                if (purchase == null) {
                    out.putString(d_2.DEBUG_MESSAGE, "Unknown purchase token.");
                    return 5;
                }
                ((JSONObject) purchase[0]).put("acknowledged", true);
                return 0;
            }
            default:
                return 5;
        }
    }

    /** Checks the SKU, then answers the flow through the PURCHASES_UPDATED broadcast. */
    public int launch(Bundle args) throws Exception {
        String sku = args.getString("sku");
        if (typeOf(sku) == null) {
            return 4;
        }
        // The Play Store answers a flow with a buy PendingIntent that opens its purchase screen;
        // this stub shows no screen and broadcasts the outcome at once.
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(args.getString("package"));
        if (approvedKey == null) {
            update.putExtra(d_2.RESPONSE_CODE, 1);
        } else {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", args.getString("package"))
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", args.getString("accountId"))
                    .put("obfuscatedProfileId", args.getString("profileId"))
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            owned.put(purchase.getString("purchaseToken"), new Object[]{purchase, approvedKey});
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            data.add(purchase.toString());
            // This is signed with the key the test handed in, whereas Play signs with the app's
            // licensing key, which Google holds.
            signatures.add(sign(purchase.toString(), approvedKey));
            approvedKey = null;
            update.putExtra(d_2.RESPONSE_CODE, 0);
            update.putStringArrayListExtra(d_2.PURCHASE_DATA, data);
            update.putStringArrayListExtra(d_2.SIGNATURES, signatures);
        }
        sendBroadcast(update);
        return 0;
    }

    public String typeOf(String sku) throws JSONException {
        for (int n = 0; n < catalogue.length(); n++) {
            if (catalogue.getJSONObject(n).getString("productId").equals(sku)) {
                return catalogue.getJSONObject(n).getString("type");
            }
        }
        return null;
    }

    public static String sign(String json, PrivateKey key) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(json.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    public static JSONArray readCatalogue() {
        try (InputStream in = InAppBillingService.class.getResourceAsStream("catalogue.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json unreadable", e);
        }
    }
}
