/*
 * Robolectric tests for AudioTest, the microphone check screen: its 0–10 volume meter, its
 * microphone permission request with the refusal Snackbar, and its Yes and No answers. Yes opens
 * NetworkTest and No opens Troubleshooting, each with the three session extras. LoudRecorder
 * replaces MediaRecorder in every test. It reports a fixed amplitude and enforces the platform's
 * call order, so a misordered prepare, start or stop fails the test. Each test builds the activity
 * through start, reads the meter through meterAfter250ms and checks launches through assertOpened.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.ProgressBar;

import com.teencounseling.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTestTest.LoudRecorder.class)
public class AudioTestTest {
    /** A microphone that hears half of full scale, with the platform's file and state rules. */
    @Implements(MediaRecorder.class)
    public static class LoudRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void prepare() {
            try {
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                // The IOException is thrown unchecked and unwrapped, because this shadow method
                // declares no checked exceptions.
                LoudRecorder.<RuntimeException>rethrow(e);
            }
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void rethrow(Throwable e) throws T {
            throw (T) e;
        }

        @Implementation
        protected void start() {
            if (getState() != STATE_PREPARED) throw new IllegalStateException("start before prepare");
            super.start();
        }

        @Implementation
        protected void stop() {
            if (getState() != STATE_RECORDING) throw new IllegalStateException("stop while not recording");
            super.stop();
        }

        @Implementation
        protected int getMaxAmplitude() {
            // The tests expect this value to show as 5 on the meter.
            return 16384;
        }
    }

    /**
     * Without a grant the permission stays denied, so the activity has to request it.
     */
    private AudioTest start(boolean micGranted) {
        if (micGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioTest.class)
                .putExtra("apiKey", "key1").putExtra("sessionId", "session1").putExtra("token", "token1");
        return Robolectric.buildActivity(AudioTest.class, intent).setup().get();
    }

    private int meterAfter250ms(AudioTest activity) {
        ((ProgressBar) activity.findViewById(R.id.volume_meter)).setProgress(0);
        // Resetting the meter to 0 first means a nonzero reading proves the meter was updated
        // during the 250 ms of main-looper time advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return ((ProgressBar) activity.findViewById(R.id.volume_meter)).getProgress();
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the launch it returns, so two calls check two separate
        // launches.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals("key1", opened.getStringExtra("apiKey"));
        assertEquals("session1", opened.getStringExtra("sessionId"));
        assertEquals("token1", opened.getStringExtra("token"));
    }

    @Test
    public void meterShowsAmplitudeScaledToTenWhenGranted() {
        AudioTest activity = start(true);

        assertEquals(5, meterAfter250ms(activity));
    }

    @Test
    public void asksForMicrophoneAndStartsMeterOnceGranted() {
        AudioTest activity = start(false);
        // The request code is 0, and the meter stays at 0 until the grant arrives.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, meterAfter250ms(activity));

        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(5, meterAfter250ms(activity));
    }

    @Test
    public void yesReleasesRecorderStopsMeterAndOpensNetworkTestAgainOnReturn() {
        AudioTest activity = start(true);
        // Reads the private field named recorder by reflection, so renaming that field breaks this
        // test.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");

        activity.findViewById(R.id.yes).performClick();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) shadowOf(recorder)).getState());
        assertOpened(activity, NetworkTest.class);
        // A reading of 0 after the answer shows that the meter stopped updating.
        assertEquals(0, meterAfter250ms(activity));
        // A second Yes must open NetworkTest again; it is checked as a new launch because the
        // first launch was already consumed.
        activity.findViewById(R.id.yes).performClick();
        assertOpened(activity, NetworkTest.class);
    }

    @Test
    public void leavingByBackReleasesRecorderAndStopsMeter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Built without extras, because only the recorder's teardown is checked here.
        ActivityController<AudioTest> granted = Robolectric.buildActivity(AudioTest.class).setup();
        MediaRecorder recorder = ReflectionHelpers.getField(granted.get(), "recorder");

        // Going through pause, stop and destroy must release the recorder and leave the meter
        // still.
        granted.pause().stop().destroy();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) shadowOf(recorder)).getState());
        assertEquals(0, meterAfter250ms(granted.get()));
    }

    @Test
    public void unopenableRecordingFileLeavesMeterOffAndAnswersStillWork() {
        // A directory named null in the external files directory is expected to make the recording
        // file unopenable, so prepare throws. mkdir must succeed for the test to mean anything.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "null").mkdir());
        AudioTest activity = start(true);

        assertEquals(0, meterAfter250ms(activity));
        activity.findViewById(R.id.yes).performClick();
        assertOpened(activity, NetworkTest.class);
    }

    @Test
    public void noOpensTroubleshooting() {
        AudioTest activity = start(true);

        activity.findViewById(R.id.no).performClick();

        assertOpened(activity, Troubleshooting.class);
    }

    @Test
    public void refusalShowsSnackbarWhoseOkOpensTroubleshooting() {
        AudioTest activity = start(false);

        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the Snackbar be shown before its action button is found by Material's
        // snackbar_action id.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        assertOpened(activity, Troubleshooting.class);
    }
}
