/*
 * Tests ZoomVideoRoom, the Zoom Video SDK call screen, against the SDK classes on the test
 * classpath. Their session context, camera side, rotation and rendered user are read directly as
 * fields. Each test builds the room through build, which resets camera and microphone permissions
 * before granting the chosen ones. The room is then driven through lifecycle calls, permission
 * results, clicks, SDK delegate callbacks and broadcasts. VideoRoomApi captures requests to the
 * video room API, and posted matches them by this test's unique joinId and waits for the room's
 * log line reporting the answer.
 */
package com.galmetor.zoomvideoroom;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.teencounseling.R;

import example.videoapp.VideoRoomApi;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKSessionContext;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoView;

@RunWith(RobolectricTestRunner.class)
public class ZoomVideoRoomTest {
    /**
     * nanoTime makes the id differ between tests, so posted matches only forms sent by this test's
     * room.
     */
    private final String joinId = "join-" + System.nanoTime();

    private ActivityController<ZoomVideoRoom> build(String... granted) {
        // Denying both permissions first matters when one test builds several rooms, since grants
        // on the shared application would otherwise carry over.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomVideoRoom.class)
                .putExtra("token", "tok").putExtra("sessionId", "s1").putExtra("joinId", this.joinId)
                .putExtra("csrfToken", "csrf").putExtra("userType", "partner");
        return Robolectric.buildActivity(ZoomVideoRoom.class, intent);
    }

    private ActivityController<ZoomVideoRoom> startGranted() {
        return build(CAMERA, RECORD_AUDIO).setup();
    }

    private static ZoomVideoSDKSessionContext joined() {
        // The joined session's context, or null when the room has not joined or has left.
        return ZoomVideoSDK.getInstance().getSession().context;
    }

    /**
     * Waits until the room logs the API's answer, and returns the form it posted with the action.
     */
    private Map<String, String> posted(VideoRoomApi api, String action, String answerLog) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 s in all, idling the main looper on
        // each pass so that work posted to the main thread runs.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Optional<Map<String, String>> form = api.requests.stream()
                    .filter(f -> action.equals(f.get("action")) && this.joinId.equals(f.get("join_id"))).findFirst();
            // Both must be seen: the form proves the request was sent, and the exact message under
            // the tag ZoomVideoRooms proves the answer was handled.
            if (form.isPresent() && ShadowLog.getLogsForTag("ZoomVideoRooms").stream().anyMatch(l -> l.msg.equals(answerLog))) {
                return form.get();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no answer to " + action);
    }

    @Test
    public void grantedRoomShowsSelfViewAndJoinsAsTheUserType() {
        ZoomVideoRoom room = startGranted().get();

        // The session name comes from the sessionId extra, and the user name comes from userType.
        assertEquals("s1", joined().sessionName);
        assertEquals("partner", joined().userName);
        assertEquals("tok", joined().token);
        assertTrue(joined().audioOption.connect);
        assertTrue(joined().videoOption.localVideoOn);
        // The self view is the first child of mainlayout, and the publisher container renders the
        // local user.
        assertSame(room.selfVideoView, ((ViewGroup) room.findViewById(R.id.mainlayout)).getChildAt(0));
        assertSame(ZoomVideoSDK.getInstance().getSession().getMySelf(),
                ((ZoomVideoSDKVideoView) room.findViewById(R.id.publisherViewInnerContainer)).user);
    }

    @Test
    public void asksForWhatIsMissingWithItsCodeAndJoinsOnceGranted() {
        // The request code is 3 when both permissions are missing, 1 when only the camera is
        // missing and 2 when only the microphone is missing.
        assertEquals(3, shadowOf(build().create().get()).getLastRequestedPermission().requestCode);
        assertEquals(1, shadowOf(build(RECORD_AUDIO).create().get()).getLastRequestedPermission().requestCode);
        ZoomVideoRoom room = build(CAMERA).create().get();
        assertEquals(2, shadowOf(room).getLastRequestedPermission().requestCode);
        // The room does not join until the missing permission is granted.
        assertNull(joined());

        room.onRequestPermissionsResult(2, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_GRANTED});

        assertEquals("s1", joined().sessionName);
    }

    @Test
    public void refusalWithRationaleAsksAgainOrClosesAndWithoutItClosesWithToast() {
        ZoomVideoRoom room = build().create().get();
        // A rationale for CAMERA makes a refusal show a dialog instead of closing the room at
        // once.
        shadowOf(room.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        ShadowActivity.PermissionsRequest first = shadowOf(room).getLastRequestedPermission();
        int[] refused = {PERMISSION_DENIED, PERMISSION_DENIED};

        room.onRequestPermissionsResult(3, new String[]{CAMERA, RECORD_AUDIO}, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button issues a new permission request, so the last request differs from
        // the first.
        assertNotSame(first, shadowOf(room).getLastRequestedPermission());
        assertFalse(room.isFinishing());
        room.onRequestPermissionsResult(3, new String[]{CAMERA, RECORD_AUDIO}, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the room.
        assertTrue(room.isFinishing());

        // The package manager's shadow is shared, so this setting also applies to the room built
        // next.
        shadowOf(room.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        ZoomVideoRoom refusedForGood = build().create().get();
        refusedForGood.onRequestPermissionsResult(3, new String[]{CAMERA, RECORD_AUDIO}, refused);
        // Without a rationale, the refusal shows a toast pointing to app settings and the room
        // closes.
        assertEquals("Go to App settings and enable Video and Audio permissions to video chat", ShadowToast.getTextOfLatestToast());
        assertTrue(refusedForGood.isFinishing());
    }

    @Test
    public void joiningPostsStartPublishingAndLogsTheAnswer() throws Exception {
        VideoRoomApi api = VideoRoomApi.install();
        startGranted();

        Map<String, String> form = posted(api, "start_publishing", "Successful started publishing request");

        // The form carries the SDK session id, the local user's id as the publisher stream and the
        // csrfToken extra.
        assertEquals(ZoomVideoSDK.getInstance().getSession().getSessionID(), form.get("session_connection_id"));
        assertEquals(ZoomVideoSDK.getInstance().getSession().getMySelf().getUserID(), form.get("publisher_stream_id"));
        assertEquals("csrf", form.get("csrf_token"));
    }

    @Test
    public void closingPostsLeaveAppAndLogsTheAnswer() throws Exception {
        VideoRoomApi api = VideoRoomApi.install();
        // Finishing the room is enough to send leave_app.
        startGranted().get().finish();

        assertEquals("csrf", posted(api, "leave_app", "Successful sent leave video room request").get("csrf_token"));
    }

    @Test
    public void counselorIsShownWhileThereAndPrimaryClosesTheRoom() {
        ZoomVideoRoom room = startGranted().get();
        ZoomVideoSDKUser counselor = new ZoomVideoSDKUser("counselor");

        // The delegate is called directly with a user named counselor, who is then rendered in the
        // subscriber container while the waiting view hides.
        room.sdkDelegate.onUserJoin(null, Collections.singletonList(counselor));
        assertSame(counselor, ((ZoomVideoSDKVideoView) room.findViewById(R.id.subscriberViewInnerContainer)).user);
        assertEquals(View.GONE, room.findViewById(R.id.waiting_for_counselor_container).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.subscriberViewContainer).getVisibility());
        // When the counselor leaves, the waiting view comes back.
        room.sdkDelegate.onUserLeave(null, Collections.singletonList(counselor));
        assertEquals(View.VISIBLE, room.findViewById(R.id.waiting_for_counselor_container).getVisibility());

        // When a user named primary joins, the room leaves the session and finishes.
        room.sdkDelegate.onUserJoin(null, Collections.singletonList(new ZoomVideoSDKUser("primary")));
        assertNull(joined());
        assertTrue(room.isFinishing());
    }

    @Test
    public void controlsLeaveSwitchCameraAndToggleMute() {
        ZoomVideoRoom room = startGranted().get();
        ZoomVideoSDKUser me = ZoomVideoSDK.getInstance().getSession().getMySelf();

        room.findViewById(R.id.switch_camera).performClick();
        // The camera starts on the front side, so one switch moves it away from the front.
        assertFalse(ZoomVideoSDK.getInstance().getVideoHelper().frontCamera);
        // Mute toggles: the first tap mutes and the second unmutes.
        room.findViewById(R.id.mute).performClick();
        assertTrue(me.getAudioStatus().isMuted());
        room.findViewById(R.id.mute).performClick();
        assertFalse(me.getAudioStatus().isMuted());
        room.findViewById(R.id.leave).performClick();
        // Leave ends the session.
        assertNull(joined());
    }

    @Test
    public void tapOnSelfViewShowsOrHidesTheControls() {
        ZoomVideoRoom room = startGranted().get();
        View controls = (View) room.findViewById(R.id.leave).getParent();

        // The controls start visible, so the first tap hides them.
        room.selfVideoView.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        room.selfVideoView.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void pauseLeavesResumeJoinsAndRotationReachesTheSdk() {
        ActivityController<ZoomVideoRoom> controller = startGranted();

        // Pausing leaves the session without finishing the room, and resuming joins again.
        controller.pause();
        assertNull(joined());
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertNotNull(joined());

        // The display rotation and a landscape configuration together must reach the SDK's video
        // helper as ROTATION_90.
        shadowOf(controller.get().display).setRotation(Surface.ROTATION_90);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(Surface.ROTATION_90, ZoomVideoSDK.getInstance().getVideoHelper().rotation);
        // After a pause and resume in landscape, the subscriber view is wrap_content wide and
        // fills the height.
        controller.pause().resume();
        LayoutParams subscriberLayout = (LayoutParams) controller.get().findViewById(R.id.subscriberViewContainer).getLayoutParams();
        assertEquals(LayoutParams.WRAP_CONTENT, subscriberLayout.width);
        assertEquals(LayoutParams.MATCH_PARENT, subscriberLayout.height);
    }

    @Test
    public void destroyedRoomHearsNoMoreFromTheSdk() {
        ActivityController<ZoomVideoRoom> controller = startGranted();

        controller.pause().stop().destroy();
        // This join and leave cycle must not make the destroyed room finish, which shows its
        // delegate no longer receives SDK events.
        ZoomVideoSDK.getInstance().joinSession(new ZoomVideoSDKSessionContext());
        ZoomVideoSDK.getInstance().leaveSession(false);

        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void bluetoothTurningOnAndOffSwitchesSco() {
        ZoomVideoRoom room = startGranted().get();
        AudioManager audioManager = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);

        // The receiver that the room registered handles this broadcast once the main looper idles:
        // STATE_ON turns SCO on and STATE_OFF turns it off.
        room.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audioManager.isBluetoothScoOn());
        room.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audioManager.isBluetoothScoOn());
    }
}
