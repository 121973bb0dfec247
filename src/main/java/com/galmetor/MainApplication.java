/*
 * Initializes Firebase when the process starts and creates the high-importance channel bh_1, but
 * only on Android O and later, where channels exist. appState is a single instance per process
 * that the messaging code fills.
 */
package com.galmetor;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.FirebaseApp;

/**
 * The application class that the manifest names. It starts Firebase from the app's settings and
 * creates the channel bh_1 that BHFirebaseMessaging posts to.
 */
public class MainApplication extends Application {
    public AppState appState = new AppState();

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("bh_1", "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
