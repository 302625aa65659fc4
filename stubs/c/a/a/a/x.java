package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for Play Billing's SKU details request (R8 name c.a.a.a.x), run off the main thread. */
public class x implements Callable<Void> {
    public final d_2 a;
    public final String b;
    public final ArrayList<String> e;
    public final i d;

    public x(d_2 client, String skuType, ArrayList<String> skus, String unused, i listener) {
        this.a = client;
        this.b = skuType;
        this.e = skus;
        this.d = listener;
    }

    @Override
    public Void call() {
        Bundle args = new Bundle();
        args.putString("type", b);
        args.putStringArrayList("skus", e);
        Bundle reply = a.j(d_2.GET_SKU_DETAILS, args);
        g result = d_2.result(reply);
        List<SkuDetails> details = new ArrayList<>();
        ArrayList<String> list = reply.getStringArrayList("DETAILS_LIST");
        if (list != null) {
            for (String json : list) {
                try {
                    details.add(new SkuDetails(json));
                } catch (JSONException e) {
                    c.e.b.c.f.e.b_2.f("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                }
            }
        }
        a.k.post(() -> d.a(result, details));
        return null;
    }
}
