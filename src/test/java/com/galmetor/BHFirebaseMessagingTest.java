/*
 * Tests BHFirebaseMessaging. A plain data message becomes a bh_1 notification that opens
 * MainActivity. A message with an itbl key goes to Iterable's service and is also kept in
 * MainApplication.appState, but only while no page has loaded. A new token is cached in the
 * preferences file _ and passed on to Iterable. The tests lean on AppWebViewClient's static page
 * flag, so tearDown resets it.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.iterable.iterableapi.IterableFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BHFirebaseMessagingTest {
    /**
     * The cast holds because the manifest names MainApplication, which Robolectric creates for
     * each test.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final BHFirebaseMessaging service = Robolectric.buildService(BHFirebaseMessaging.class).create().get();

    @After
    public void tearDown() {
        // pageLoaded is static and the Iterable test sets it, so it is reset before the next test.
        ReflectionHelpers.setStaticField(AppWebViewClient.class, "pageLoaded", false);
        // Clears the FirebaseApp instances that MainApplication.onCreate created, so each test
        // initializes Firebase afresh.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void plainMessageBecomesNotificationThatOpensMainActivity() {
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("body", "hi").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New message!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("bh_1", notification.getChannelId());
        // The small icon is checked by its generated resource id.
        assertEquals(2131165451, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void iterableMessageGoesToIterableAndIsKeptOnlyUntilThePageHasLoaded() {
        RemoteMessage early = new RemoteMessage.Builder("app").addData("itbl", "{}").build();
        service.onMessageReceived(early);
        // lastMessage records what Iterable's service was handed.
        assertSame(early, IterableFirebaseMessagingService.lastMessage);
        assertSame(early, app.appState.remoteMessage);

        // Simulates a page finishing, which sets the static flag the service checks.
        new AppWebViewClient().onPageFinished(null, MainActivity.WEB_APP_URL);
        RemoteMessage late = new RemoteMessage.Builder("app").addData("itbl", "{}").build();
        service.onMessageReceived(late);
        assertSame(late, IterableFirebaseMessagingService.lastMessage);
        // Once the page has loaded, appState does not take the late message.
        assertNotSame(late, app.appState.remoteMessage);
    }

    @Test
    public void newTokenIsCachedAndIterableRefreshed() {
        // The count is taken relative to the current total, because tokenRefreshes is static and
        // may carry over from other tests.
        int refreshes = IterableFirebaseMessagingService.tokenRefreshes;

        service.onNewToken("t1");

        assertEquals("t1", app.getSharedPreferences("_", Context.MODE_PRIVATE).getString("firebaseToken", null));
        assertEquals(refreshes + 1, IterableFirebaseMessagingService.tokenRefreshes);
    }

    @Test
    public void firebaseTokenIsTheCachedOneElseEmptyWhileFetching() {
        // With nothing cached, the getter answers the literal string empty.
        assertEquals("empty", new BHFirebaseMessaging(app).getFirebaseToken());

        app.getSharedPreferences("_", Context.MODE_PRIVATE).edit().putString("firebaseToken", "t0").apply();
        assertEquals("t0", new BHFirebaseMessaging(app).getFirebaseToken());
    }
}
