package com.iterable.iterableapi;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for Iterable's Android SDK, a marketing service that is not served here: just the two calls
 * that the app's messaging service makes. It shows and syncs nothing; it keeps what it was handed.
 */
public class IterableFirebaseMessagingService {
    public static RemoteMessage lastMessage;
    public static int tokenRefreshes;

    /**
     * Returns true when the message is Iterable's own, that is when it carries the "itbl" key.
     */
    public static boolean handleMessageReceived(Context context, RemoteMessage message) {
        lastMessage = message;
        return message.getData().containsKey("itbl");
    }

    /**
     * This only counts calls; the SDK's version registers the refreshed token with Iterable.
     */
    public static void handleTokenRefresh() {
        tokenRefreshes++;
    }
}
