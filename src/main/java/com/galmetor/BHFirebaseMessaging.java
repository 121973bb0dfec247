/*
 * Receives Firebase Cloud Messaging pushes and token updates, keeping the current token in the "_"
 * private preferences under "firebaseToken". Data messages with an "itbl" key go to the Iterable
 * handler. They are also passed to the application's appState while AppWebViewClient reports the
 * page as not loaded. Any other message becomes a high-priority notification that opens
 * MainActivity. getFirebaseToken reads preferences through the stored context, and on a miss it
 * starts an asynchronous fetch whose result is stored for later calls.
 */
package com.galmetor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.iterable.iterableapi.IterableFirebaseMessagingService;
import com.teencounseling.R;

public class BHFirebaseMessaging extends FirebaseMessagingService {
    private NotificationManager notificationManager;
    private Context context;

    /**
     * Only this constructor sets context, which getFirebaseToken depends on.
     */
    BHFirebaseMessaging(Context context) {
        this.context = context;
    }

    /**
     * No-argument constructor for system instantiation; context stays null here, so
     * getFirebaseToken must not be called on such an instance.
     */
    public BHFirebaseMessaging() {
    }

    public String getFirebaseToken() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("_", Context.MODE_PRIVATE);

        // "empty" is the sentinel for no stored token.
        String firebaseToken = sharedPreferences.getString("firebaseToken", "empty");

        if (firebaseToken.equals("empty")) {
            Log.d("firebase", "token not found");

            // getToken completes asynchronously; the listener stores the token later, on success
            // only.
            FirebaseMessaging
                    .getInstance()
                    .getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String token) {
                            Log.d("firebase", "getToken called, token = " + token);

                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("_", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("firebaseToken", token).apply();
                        }
                    });
        }

        // On a miss this returns "empty" unless the fetch has already stored a token; the fetched
        // value shows up on a later call.
        return sharedPreferences.getString("firebaseToken", "empty");
    }
    private Context getContext() {
        return this.context;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData().containsKey("itbl")) {
            IterableFirebaseMessagingService.handleMessageReceived(this, message);

            MainApplication app = (MainApplication) getApplication();

            // appState receives the message only while the page reports not loaded.
            if (!AppWebViewClient.isPageLoaded()) {
                app.appState.handleRemoteMessage(message);
            }
        }
        else {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            String NOTIFICATION_CHANNEL_ID = "bh_1";

            Intent intent = new Intent(this, MainActivity.class);

            // Recent Android versions require an explicit mutability flag on PendingIntents;
            // FLAG_IMMUTABLE satisfies that.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Null when the data payload has no "body" key.
            String body = message.getData().get("body");

            // setChannelId below replaces the "default" channel given here, so the notification is
            // posted to "bh_1".
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("New message!")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentText(body)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setSound(soundUri)
                    .setAutoCancel(true);

            notificationBuilder.setContentIntent(pendingIntent);

            // The fixed id 1 makes each new message replace the previous notification.
            this.notificationManager.notify(1, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        SharedPreferences sharedPreferences = this.getSharedPreferences("_", Context.MODE_PRIVATE);

        // Same file and key that getFirebaseToken reads.
        sharedPreferences.edit().putString("firebaseToken", token).apply();

        IterableFirebaseMessagingService.handleTokenRefresh();
    }
}
