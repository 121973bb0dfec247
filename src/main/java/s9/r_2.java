package s9;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Pay's tokenization specification for Stripe, made with the Stripe publishable key.
 */
public class r_2 {
    private final String publishableKey;

    public r_2(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public JSONObject b() throws JSONException {
        return new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "stripe")
                        .put("stripe:version", "2018-10-31")
                        .put("stripe:publishableKey", this.publishableKey));
    }
}
