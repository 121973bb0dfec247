package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here): builds a PaymentsClient for an
 * environment.
 */
public final class Wallet {
    /**
     * The activity is ignored; the client keeps only the options' environment, while the real
     * client is bound to the activity.
     */
    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        final int environment;

        WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this.environment);
            }
        }
    }
}
