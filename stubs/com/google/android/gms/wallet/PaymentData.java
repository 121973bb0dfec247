package com.google.android.gms.wallet;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here): the payment data, kept as its JSON.
 */
public final class PaymentData {
    private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        return new PaymentData(intent.getStringExtra(EXTRA));
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA, this.json);
    }

    /**
     * The payment token, paymentMethodData.tokenizationData.token, or null when the data has none.
     */
    public String G() {
        try {
            return new JSONObject(this.json).getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData").getString("token");
        } catch (JSONException e) {
            return null;
        }
    }
}
