package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here): the payment data, kept as its JSON.
 */
public final class PaymentData {
    private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    /**
     * This never returns null, unlike the real getFromIntent, which gives null when the intent
     * carries no payment data; here toJson() is null instead.
     */
    public static PaymentData getFromIntent(Intent intent) {
        return new PaymentData(intent.getStringExtra(EXTRA));
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA, this.json);
    }

    /**
     * The payment data as JSON, or null when there is none.
     */
    public String toJson() {
        return this.json;
    }
}
