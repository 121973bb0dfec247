/*
 * Runs one Google Pay payment and hands the result back to the launching activity. onCreate reads
 * the environment, Stripe publishable key, merchant data and price from the intent extras and
 * calls requestPayment right away. requestPayment builds a Google Pay API v2 request for card
 * payments tokenized through Stripe's gateway config, priced as a final USD amount for the US.
 * AutoResolveHelper shows the wallet sheet and reports back to onActivityResult with request code
 * 991. On RESULT_OK the PaymentData JSON becomes the "token" extra of a RESULT_OK result, and
 * onActivityResult finishes the activity whatever the outcome.
 */
package com.galmetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import com.stripe.android.GooglePayConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends Activity {
    private String environment;
    private String stripePublishableKey;
    private String merchantId;
    private String merchantName;
    private String price;
    private PaymentsClient paymentsClient;

    /**
     * Only "sandbox" selects the test environment; any other value selects production, and a null
     * environment throws on equals.
     */
    public static PaymentsClient createPaymentsClient(Activity activity, String environment) {
        int code = WalletConstants.ENVIRONMENT_PRODUCTION;

        if (environment.equals("sandbox")) {
            code = WalletConstants.ENVIRONMENT_TEST;
        }

        return Wallet.getPaymentsClient(activity,
                (new Wallet.WalletOptions.Builder())
                        .setEnvironment(code)
                        .build()
        );
    }

    /**
     * PAN_ONLY allows cards stored on the account; CRYPTOGRAM_3DS allows device tokens carrying a
     * 3-D Secure cryptogram.
     */
    private static JSONArray getAllowedAuthMethods() {
        return new JSONArray()
                .put("PAN_ONLY")
                .put("CRYPTOGRAM_3DS");
    }

    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray()
                .put("AMEX")
                .put("DISCOVER")
                .put("INTERAC")
                .put("JCB")
                .put("MASTERCARD")
                .put("VISA");
    }

    /**
     * Yields {"type":"CARD","parameters":{allowedAuthMethods, allowedCardNetworks}};
     * getCardPaymentMethod adds the tokenization part.
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
        parameters.put(
                "allowedAuthMethods", GooglePayActivity.getAllowedAuthMethods());
        parameters.put(
                "allowedCardNetworks", GooglePayActivity.getAllowedCardNetworks());
        cardPaymentMethod.put("parameters", parameters);

        return cardPaymentMethod;
    }

    /**
     * Every Google Pay request starts from these two version fields.
     */
    private static JSONObject getBaseRequest() throws JSONException {
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
    }

    private JSONObject getCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = GooglePayActivity.getBaseCardPaymentMethod();
        // Stripe's GooglePayConfig supplies the gateway tokenization spec keyed by the publishable
        // key, so the payment token is issued for Stripe.
        cardPaymentMethod.put("tokenizationSpecification", new GooglePayConfig(this.stripePublishableKey).getTokenizationSpecification());

        return cardPaymentMethod;
    }

    private JSONObject getMerchantInfo() throws JSONException {
        return new JSONObject().put("merchantName", this.merchantName);
    }

    /**
     * price is passed through unchanged as a decimal string such as "12.50"; FINAL declares that
     * the amount will not change.
     */
    private static JSONObject getTransactionInfo(String price) throws JSONException {
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put("totalPrice", price);
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("countryCode", "US");
        transactionInfo.put("currencyCode", "USD");

        return transactionInfo;
    }

    public void requestPayment() {
        // A new client is built on every call, using the environment read in onCreate.
        this.paymentsClient = GooglePayActivity.createPaymentsClient(this, this.environment);

        JSONObject request = this.getPaymentDataRequest(this.price);

        // When the JSON cannot be built, no sheet is shown and no result is set.
        if (request == null) {
            return;
        }

        PaymentDataRequest paymentDataRequest = PaymentDataRequest.fromJson(request.toString());

        if (paymentDataRequest != null) {
            // Launches the sheet if needed and delivers the outcome to onActivityResult under
            // LOAD_PAYMENT_DATA_REQUEST_CODE.
            AutoResolveHelper.resolveTask(
                    this.paymentsClient.loadPaymentData(paymentDataRequest),
                    this,
                    LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
    }

    /**
     * Assembles {apiVersion, apiVersionMinor, allowedPaymentMethods:[card], transactionInfo,
     * merchantInfo} and returns null if any JSON put fails.
     */
    public JSONObject getPaymentDataRequest(String price) {
        try {
            JSONObject paymentDataRequest = GooglePayActivity.getBaseRequest();

            paymentDataRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(this.getCardPaymentMethod()));

            paymentDataRequest.put("transactionInfo", GooglePayActivity.getTransactionInfo(price));
            paymentDataRequest.put("merchantInfo", this.getMerchantInfo());

            return paymentDataRequest;
        } catch (JSONException e) {
            return null;
        }
    }

    public void handlePaymentData(PaymentData data) {
        // The extra holds the whole PaymentData JSON, with the Stripe token nested under
        // paymentMethodData.tokenizationData.
        String token = data.toJson();

        // without a token no result is set
        if (token == null) {
            return;
        }

        Intent result = new Intent();
        result.putExtra("token", token);

        // Set before onActivityResult calls finish(), so the caller receives it.
        setResult(Activity.RESULT_OK, result);
    }

    // Request code for the load payment data request
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        switch (requestCode) {

            // Value passed in AutoResolveHelper
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        this.handlePaymentData(paymentData);
                        break;

                    default:
                        // Do nothing.
                }
                break;

            default:
                // Do nothing.
        }

        // Any other code, cancel included, finishes with no result set, so the caller gets the
        // default RESULT_CANCELED with no data.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must supply extras; a null bundle throws here.
        Bundle extras = this.getIntent().getExtras();

        this.environment = extras.getString("environment");
        this.stripePublishableKey = extras.getString("stripePublishableKey");
        this.merchantId = extras.getString("merchantId");
        this.merchantName = extras.getString("merchantName");
        this.price = extras.getString("price");

        // Each onCreate, including one after recreation, starts a new payment request.
        this.requestPayment();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same names as the launching extras.
        savedInstanceState.putString("environment", this.environment);
        savedInstanceState.putString("stripePublishableKey", this.stripePublishableKey);
        savedInstanceState.putString("merchantId", this.merchantId);
        savedInstanceState.putString("merchantName", this.merchantName);
        savedInstanceState.putString("price", this.price);

        super.onSaveInstanceState(savedInstanceState);
    }
}
