/*
 * Holds the one push message that arrived before the web page loaded; each call overwrites the
 * previous message, so only the latest is kept.
 */
package com.galmetor;

import com.google.firebase.messaging.RemoteMessage;

/**
 * What the app keeps for its web page: the push message that came before the page had loaded.
 */
public class AppState {
    RemoteMessage remoteMessage;

    public void handleRemoteMessage(RemoteMessage message) {
        this.remoteMessage = message;
    }
}
