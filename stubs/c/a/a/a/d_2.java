/*
 * Each request is sent as one raw binder transaction with a Bundle in and a Bundle out, whereas
 * the library's client calls the store's AIDL service interface.
 */
package c.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Play Billing's BillingClientImpl (R8 name c.a.a.a.d_2). BillingManager binds it to
 * the Play Store's billing service; each call then goes over that binder as one transaction with
 * a Bundle in and a Bundle out.
 */
public class d_2 extends c_2 {
    /** Transactions of the store's billing service. */
    public static final int IS_BILLING_SUPPORTED = 1;
    public static final int GET_SKU_DETAILS = 2;
    public static final int GET_PURCHASES = 3;
    public static final int LAUNCH_BILLING_FLOW = 4;
    public static final int ACKNOWLEDGE = 5;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DEBUG_MESSAGE = "DEBUG_MESSAGE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA_LIST";
    public static final String SIGNATURES = "INAPP_DATA_SIGNATURE_LIST";

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "3.0.3";
    public final v d;
    public final Context e;
    public a_2 g;
    /** Subscriptions supported, as the store answered when the client connected. */
    public boolean h;
    public final Handler k = new Handler(Looper.getMainLooper());
    public final ExecutorService l = Executors.newCachedThreadPool();
    public IBinder service;

    public d_2(boolean enablePendingPurchases, Context context, h listener) {
        // enablePendingPurchases is ignored here, while the library's client keeps it for its
        // purchase requests.
        this.e = context.getApplicationContext();
        this.d = new v(e, listener);
    }

    @Override
    public boolean a() {
        return a == 2 && service != null && g != null;
    }

    @Override
    public Purchase.a_2 b(String skuType) {
        Bundle args = new Bundle();
        args.putString("type", skuType);
        // One transaction answers the whole query here, whereas the library's client repeats it
        // with the store's continuation token until every page is read.
        Bundle reply = j(GET_PURCHASES, args);
        List<Purchase> purchases = purchases(reply.getStringArrayList(PURCHASE_DATA),
                reply.getStringArrayList(SIGNATURES));
        return new Purchase.a_2(result(reply), purchases != null ? purchases : new ArrayList<>());
    }

    /** The store's purchase JSONs with their signatures; null without a list. */
    public static List<Purchase> purchases(ArrayList<String> data, ArrayList<String> signatures) {
        if (data == null) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (int n = 0; n < data.size(); n++) {
            try {
                purchases.add(new Purchase(data.get(n), signatures.get(n)));
            } catch (JSONException ex) {
                c.e.b.c.f.e.b_2.f("BillingClient", "Got an exception trying to decode the purchase");
            }
        }
        return purchases;
    }

    /** launchBillingFlow: the outcome comes later through the PURCHASES_UPDATED broadcast. */
    public g c(Activity activity, SkuDetails skuDetails, String accountId, String profileId) {
        Bundle args = new Bundle();
        args.putString("sku", skuDetails.a());
        args.putString("accountId", accountId);
        args.putString("profileId", profileId);
        args.putString("package", e.getPackageName());
        return result(j(LAUNCH_BILLING_FLOW, args));
    }

    /** acknowledgePurchase of one purchase token. */
    public g i(String purchaseToken) {
        Bundle args = new Bundle();
        args.putString("token", purchaseToken);
        return result(j(ACKNOWLEDGE, args));
    }

    /** Runs task off the main thread; past the timeout it is cancelled and onTimeout runs. */
    public Future<?> d(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
        Future<?> future = l.submit(task);
        k.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMillis * 95 / 100);
        return future;
    }

    /** The result to report when a request could not be started. */
    public g f() {
        return a == 0 || a == 3 ? t.m : new g(6, "Service connection error.");
    }

    public static g result(Bundle reply) {
        return new g(reply.getInt(RESPONSE_CODE), reply.getString(DEBUG_MESSAGE));
    }

    /** One transaction with the store's billing service. */
    public Bundle j(int code, Bundle args) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeBundle(args);
            service.transact(code, data, reply, 0);
            return reply.readBundle(getClass().getClassLoader());
        } catch (RemoteException | RuntimeException ex) {
            Bundle failed = new Bundle();
            failed.putInt(RESPONSE_CODE, -1);
            failed.putString(DEBUG_MESSAGE, String.valueOf(ex));
            return failed;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** The connection to the store: once bound, asks whether subscriptions are supported. */
    public class a_2 implements ServiceConnection {
        public final e listener;

        public a_2(e listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The support check runs on the thread that delivers the connection, whereas the
            // library's client runs it in the background.
            service = binder;
            Bundle args = new Bundle();
            args.putString("type", "subs");
            h = j(IS_BILLING_SUPPORTED, args).getInt(RESPONSE_CODE) == 0;
            a = 2;
            listener.a(t.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This only clears the binder and state; the library's client also calls the
            // listener's onBillingServiceDisconnected.
            service = null;
            a = 0;
        }
    }
}
