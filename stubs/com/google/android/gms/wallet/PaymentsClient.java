package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here). It shows no payment sheet: it keeps
 * the environment it was built for and the request it was given, and answers unpaid, unless a test's own
 * call has set testAnswer.
 */
public class PaymentsClient {
    /** Set only by tests: the payment data that requests answer with. */
    public static PaymentData testAnswer;
    /** The client built last. */
    public static PaymentsClient last;

    public final int environment;
    public PaymentDataRequest request;

    PaymentsClient(int environment) {
        this.environment = environment;
        last = this;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        this.request = request;
        return testAnswer == null ? Tasks.<PaymentData>forCanceled() : Tasks.forResult(testAnswer);
    }
}
