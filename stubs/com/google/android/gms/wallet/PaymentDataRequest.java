package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here): a payment request, kept as its JSON.
 */
public final class PaymentDataRequest {
    public final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
