/*
 * Tests MainActivity: that the manifest's launcher is MainActivity and loads the web app URL, and
 * that suppressResumeCheck skips one reload. webViewOf finds the WebView as the only child of the
 * content frame, which is where setContentView places it.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static WebView webViewOf(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the launcher as Android does, from the manifest's launch intent, and prints what it shows. */
    @Test
    public void launcherShowsTheWebApp() throws Exception {
        // Resolving the class from the launch intent makes the cast to MainActivity fail if the
        // manifest launches a different activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        WebView webView = webViewOf(activity);
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle()
                + "), showing " + shadowOf(webView).getLastLoadedUrl());
        // The URL is loaded by onResume during setup, since onCreate loads nothing.
        assertEquals(MainActivity.WEB_APP_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void suppressedResumeCheckSkipsReloadOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = webViewOf(controller.get());
        // about:blank becomes the last loaded URL, so a reload on resume would replace it with
        // WEB_APP_URL.
        webView.loadUrl("about:blank");
        MainActivity.suppressResumeCheck = true;

        controller.pause().resume();

        // The flag is consumed by that resume, so it does not leak into later tests.
        assertFalse(MainActivity.suppressResumeCheck);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }
}
