package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here): the environments a client is built for.
 */
public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
}
