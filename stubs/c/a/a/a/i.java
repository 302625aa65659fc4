package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stand-in for Play Billing's SkuDetailsResponseListener (R8 name c.a.a.a.i). */
public interface i {
    void a(g result, List<SkuDetails> details);
}
