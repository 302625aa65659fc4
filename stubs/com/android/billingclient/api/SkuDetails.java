package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's SkuDetails: one catalogue entry of the store. */
public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    /** SKU. */
    public String a() {
        return b.optString("productId");
    }

    public String getPrice() {
        return b.optString("price");
    }
}
