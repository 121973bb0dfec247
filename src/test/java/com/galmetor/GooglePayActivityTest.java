/*
 * Tests GooglePayActivity, which opens Google Pay as soon as it is set up and finishes with the
 * answer. start passes five extras: environment, Stripe publishable key, merchant id, merchant
 * name and price. PaymentsClient.last records the environment and request JSON that the activity
 * built. PaymentsClient.testAnswer sets the answer the activity receives, where null means no
 * payment. Results are read back as the activity's result code and result intent.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GooglePayActivityTest {
    /**
     * setup runs the lifecycle through resume, so the request has already been built by the time
     * this returns.
     */
    private ActivityController<GooglePayActivity> start(String environment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GooglePayActivity.class)
                .putExtra("environment", environment).putExtra("stripePublishableKey", "pk_test_1")
                .putExtra("merchantId", "m1").putExtra("merchantName", "Teen Counseling").putExtra("price", "12.50");
        return Robolectric.buildActivity(GooglePayActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        // testAnswer is static, so it is cleared here, and the next test then starts with the
        // unpaid answer.
        PaymentsClient.testAnswer = null;
    }

    @Test
    public void opensGooglePayWithTheRequestItBuilds() throws Exception {
        start("sandbox");
        // sandbox maps to the test environment, and production maps to the production environment.
        assertEquals(WalletConstants.ENVIRONMENT_TEST, PaymentsClient.last.environment);

        // The request uses Google Pay API version 2.0 with a single CARD method, tokenized through
        // Stripe with the key from the extras.
        JSONObject request = new JSONObject(PaymentsClient.last.request.json);
        assertEquals(2, request.getInt("apiVersion"));
        assertEquals(0, request.getInt("apiVersionMinor"));
        assertEquals(1, request.getJSONArray("allowedPaymentMethods").length());
        JSONObject card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0);
        assertEquals("CARD", card.getString("type"));
        assertEquals("[\"AMEX\",\"DISCOVER\",\"INTERAC\",\"JCB\",\"MASTERCARD\",\"VISA\"]",
                card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").toString());
        assertEquals("[\"PAN_ONLY\",\"CRYPTOGRAM_3DS\"]",
                card.getJSONObject("parameters").getJSONArray("allowedAuthMethods").toString());
        JSONObject tokenization = card.getJSONObject("tokenizationSpecification");
        assertEquals("PAYMENT_GATEWAY", tokenization.getString("type"));
        assertEquals("stripe", tokenization.getJSONObject("parameters").getString("gateway"));
        assertEquals("pk_test_1", tokenization.getJSONObject("parameters").getString("stripe:publishableKey"));
        // The price string passes through unchanged as a final total, while country and currency
        // are fixed to US and USD.
        assertEquals("{\"totalPrice\":\"12.50\",\"totalPriceStatus\":\"FINAL\",\"countryCode\":\"US\",\"currencyCode\":\"USD\"}",
                request.getJSONObject("transactionInfo").toString());
        assertEquals("Teen Counseling", request.getJSONObject("merchantInfo").getString("merchantName"));

        // A second activity in the same test shows that the environment is read anew on each
        // launch.
        start("production");
        assertEquals(WalletConstants.ENVIRONMENT_PRODUCTION, PaymentsClient.last.environment);
    }

    @Test
    public void unpaidOrTokenlessAnswerFinishesCanceled() {
        // With no answer set, the activity finishes canceled and gives no result intent.
        GooglePayActivity unpaid = start("sandbox").get();
        assertTrue(unpaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
        assertNull(shadowOf(unpaid).getResultIntent());

        // Payment data with no JSON counts as having no token and is also canceled.
        PaymentsClient.testAnswer = new PaymentData(null);
        GooglePayActivity tokenless = start("sandbox").get();
        assertTrue(tokenless.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tokenless).getResultCode());
    }

    @Test
    public void paidAnswerFinishesWithTheToken() {
        String paymentData = "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"tok_1\"}}}";
        PaymentsClient.testAnswer = new PaymentData(paymentData);

        GooglePayActivity paid = start("sandbox").get();

        assertTrue(paid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        // The token extra carries the whole payment data JSON, not just the inner tok_1 value.
        assertEquals(paymentData, shadowOf(paid).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void savedStateKeepsTheFiveValues() {
        Bundle saved = new Bundle();

        // saveInstanceState must store all five values under the same keys they arrived with.
        start("sandbox").saveInstanceState(saved);

        assertEquals("sandbox", saved.getString("environment"));
        assertEquals("pk_test_1", saved.getString("stripePublishableKey"));
        assertEquals("m1", saved.getString("merchantId"));
        assertEquals("Teen Counseling", saved.getString("merchantName"));
        assertEquals("12.50", saved.getString("price"));
    }
}
