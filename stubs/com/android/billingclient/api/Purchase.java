package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for Play Billing's Purchase: the store's signed purchase JSON and its signature. */
public class Purchase {
    public final String json;
    public final String signature;
    public final JSONObject data;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    /** Order id. */
    public String a() {
        return data.optString("orderId", null);
    }

    /** The signed JSON. */
    public String b() {
        return json;
    }

    /** State: 1 purchased, 2 pending (the JSON says 4). */
    public int c() {
        return data.optInt("purchaseState", 0) == 4 ? 2 : 1;
    }

    /** Purchase token. */
    public String d() {
        return data.optString("purchaseToken");
    }

    /** Base64 signature of the JSON. */
    public String e() {
        return signature;
    }

    /** SKU. */
    public String f() {
        return data.optString("productId");
    }

    /** Acknowledged. */
    public boolean g() {
        return data.optBoolean("acknowledged", true);
    }

    /** Stand-in for PurchasesResult: the query's result and its purchases. */
    public static class a_2 {
        public final c.a.a.a.g b;
        public final List<Purchase> a;

        public a_2(c.a.a.a.g result, List<Purchase> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
