/*
 * Runs a one-to-one video room on the Zoom Video SDK. onCreate reads the token, session name, join
 * id, CSRF token and role from the launching intent, then builds the layout and publisher
 * fragment, initializes the SDK, attaches the local video view, registers sdkDelegate, and joins
 * once camera and microphone permissions are held. A successful join posts the session and own
 * user id to the backend, and finishing the activity posts a leave request. Pausing leaves the SDK
 * session while the paused flag keeps onSessionLeave from finishing, and onResume joins again.
 * Participants are told apart only by user name: "counselor" is drawn in the subscriber view, and
 * a joining "primary" makes this client leave.
 */
package com.galmetor.zoomvideoroom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmetor.MainActivity;
import com.teencounseling.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioHelper;
import us.zoom.sdk.ZoomVideoSDKAudioOption;
import us.zoom.sdk.ZoomVideoSDKAudioRawData;
import us.zoom.sdk.ZoomVideoSDKCRCCallStatus;
import us.zoom.sdk.ZoomVideoSDKChatHelper;
import us.zoom.sdk.ZoomVideoSDKChatMessage;
import us.zoom.sdk.ZoomVideoSDKChatMessageDeleteType;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKLiveStreamHelper;
import us.zoom.sdk.ZoomVideoSDKLiveStreamStatus;
import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;
import us.zoom.sdk.ZoomVideoSDKMultiCameraStreamStatus;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKPasswordHandler;
import us.zoom.sdk.ZoomVideoSDKPhoneFailedReason;
import us.zoom.sdk.ZoomVideoSDKPhoneStatus;
import us.zoom.sdk.ZoomVideoSDKProxySettingHandler;
import us.zoom.sdk.ZoomVideoSDKRawDataPipe;
import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;
import us.zoom.sdk.ZoomVideoSDKRecordingStatus;
import us.zoom.sdk.ZoomVideoSDKSSLCertificateInfo;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKSessionContext;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoOption;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Activity hosting the room. It answers the publisher fragment's leave, camera-switch and mute
 * callbacks, and forwards self-view clicks and resume events to that fragment.
 */
public class ZoomVideoRoom extends Activity implements PublisherFragment.PublisherCallback {

    /**
     * Role taken from the intent's "userType" extra. Its lowercased name ("counselor", "primary",
     * "partner") is both this client's SDK user name and the key used to recognise other
     * participants.
     */
    enum UserType {
        COUNSELOR, PRIMARY, PARTNER;
    }

    /**
     * Static, so every instance of this activity shares one receiver. Each onCreate registers it
     * for Bluetooth state changes and each onDestroy unregisters it.
     */
    private static final BluetoothStateReceiver bluetoothReceiver = new BluetoothStateReceiver();
    /**
     * Bound to the thread that creates the activity and handed out through getHandler.
     */
    private final Handler handler = new Handler();
    /**
     * Set by checkPermissions and onRequestPermissionsResult. The session is joined only once both
     * flags are true.
     */
    private boolean cameraGranted = false;
    private boolean micGranted = false;
    /**
     * True between onPause and onResume. onSessionLeave uses it to tell a pause-driven leave,
     * which keeps the activity, from any other leave, which finishes it.
     */
    private boolean paused = false;

    /**
     * Full-screen view created in addSelfView and inserted at index 0, so it sits beneath the
     * other children of mainLayout.
     */
    ZoomVideoSDKVideoView selfVideoView;
    private RelativeLayout mainLayout;
    /**
     * Refreshed from getMySelf before each use in the mute and click handlers, so it tracks the
     * own user of the current session.
     */
    private ZoomVideoSDKUser currentUser;
    protected DisplayMetrics displayMetrics;
    protected Display display;
    /**
     * token, sessionId and userName fill joinSession's session context. userName comes from the
     * role rather than from an extra of its own.
     */
    public String token;
    public String sessionId;
    public String userName;

    /**
     * Both come from the intent and go into every backend POST body.
     */
    private String joinId;
    private String csrfToken;

    private RelativeLayout waitingContainer;
    private RelativeLayout subscriberContainer;
    private ZoomVideoSDKVideoView subscriberView;
    private RelativeLayout publisherContainer;
    private ZoomVideoSDKVideoView publisherView;
    private PublisherFragment publisherFragment;


    public ZoomVideoSDKSession getSession()
    {
        return session;
    }
    /**
     * Set from the SDK in onCreate and again in onSessionJoin. onResume and onPause join or leave
     * only while it is non-null.
     */
    public ZoomVideoSDKSession session;

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Request codes are 1 for camera only, 2 for microphone only, and 3 for both with camera
     * first. onRequestPermissionsResult relies on that order for code 3. When both permissions are
     * already granted nothing is requested and no result callback follows, so callers must read
     * the flags themselves, as onCreate does.
     */
    private void checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        cameraGranted = cameraPermission == PackageManager.PERMISSION_GRANTED;
        int micPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        micGranted = micPermission == PackageManager.PERMISSION_GRANTED;

        if (!cameraGranted || !micGranted) {
            if (!cameraGranted && !micGranted) {
                Log.i("ZoomVideoRooms", "Requesting both mic and camera permissions");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 3);
            }
            else if (!cameraGranted) {
                Log.i("ZoomVideoRooms", "Requesting Camera Permission");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
            else {
                Log.i("ZoomVideoRooms", "Requesting Microphone Permission");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            }
        }
    }

    /**
     * display is kept because rotateVideo reads its current rotation on every call.
     */
    private void initDisplay() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
    }

    /**
     * Calls getMySelf directly on the SDK's current session. The own user is then routed through
     * subscribeUserVideo like any other participant, so where it lands depends on its name.
     */
    private void addSelfView() {
        LayoutParams fullLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selfVideoView = new ZoomVideoSDKVideoView(this, true);
        mainLayout.addView(selfVideoView, 0, fullLayout);
        selfVideoView.setOnClickListener(selfViewClickListener);

        currentUser = ZoomVideoSDK.getInstance().getSession().getMySelf();
        subscribeUserVideo(currentUser);
    }

    /**
     * A non-zero return from initialize is only logged; onCreate continues with the rest of its
     * setup regardless.
     */
    private void initSdk() {
        ZoomVideoSDKInitParams initParams = new ZoomVideoSDKInitParams();
        initParams.domain = "https://zoom.us";
        initParams.enableLog = true;
        initParams.logFilePrefix = "ZOOM: ";

        int initReturnStatus = ZoomVideoSDK.getInstance().initialize(this, initParams);
        if (initReturnStatus != 0) {
            Log.e("ZoomVideoRooms", "Failed to initialize zoom sdk with error code: " + initReturnStatus);
        }
    }

    /**
     * Must run before addSelfView and before any SDK callback, since those use mainLayout and the
     * container views looked up here.
     */
    private void initViews() {
        setContentView(R.layout.zoom_video_room);
        mainLayout = findViewById(R.id.mainlayout);

        publisherContainer = findViewById(R.id.publisherView);
        publisherView = findViewById(R.id.publisherViewInnerContainer);

        subscriberContainer = findViewById(R.id.subscriberViewContainer);
        subscriberView = findViewById(R.id.subscriberViewInnerContainer);

        waitingContainer = findViewById(R.id.waiting_for_counselor_container);


        addPublisherFragment();
    }

    /**
     * The other extras are stored before the role is checked. For example, "partner" maps to
     * PARTNER, which becomes userName "partner". Any string other than the three handled ones
     * returns early and leaves userName unset.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        token = extras.getString("token");
        sessionId = extras.getString("sessionId");
        joinId = extras.getString("joinId");
        csrfToken = extras.getString("csrfToken");

        UserType userType;
        switch (extras.getString("userType")) {
            case "primary":
                userType = UserType.PRIMARY;
                break;
            case "partner":
                userType = UserType.PARTNER;
                break;
            case "counselor":
                userType = UserType.COUNSELOR;
                break;
            default:
                return;
        }

        // Lowercased, as other participants are matched against names such as "counselor".
        userName = String.valueOf(userType).toLowerCase();
    }

    /**
     * Order matters here: the views must exist before addSelfView adds to mainLayout, and the
     * delegate is added before any joinSession call is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.suppressResumeCheck = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        initDisplay();

        session = ZoomVideoSDK.getInstance().getSession();

        readIntentExtras();
        initViews();
        initSdk();
        addSelfView();

        ZoomVideoSDK.getInstance().addListener(sdkDelegate);

        checkPermissions();
        if (cameraGranted && micGranted) joinSession();
    }

    /**
     * Every path that closes the room ends here, including Cancel in the permission dialog,
     * missing permissions, and onSessionLeave while not paused. So each of them also posts the
     * leave_app request.
     */
    @Override
    public void finish() {
        super.finish();
        sendLeaveRequest();
    }

    /**
     * Also runs right after onCreate. Each time, it re-applies the rotation, refits the subscriber
     * container to the current orientation, and joins again if session is non-null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        rotateVideo();
        updateSubscriberLayout();
        if (session != null) joinSession();
        publisherFragment.onRoomResumed();
    }

    /**
     * Only the outgoing video rotation is refreshed here. The subscriber container is refitted in
     * onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rotateVideo();
    }

    /**
     * Each request code can only set flags to true, so a denial keeps the earlier value. With both
     * flags set, the room joins. Otherwise, if the system says a rationale should be shown for
     * either permission, a dialog appears: OK reruns checkPermissions, which asks only for what is
     * still missing, and Cancel finishes. In every other case a toast points to app settings and
     * the room closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraGranted = true;
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    micGranted = true;
                }
                break;
            }
            // Indices follow the array passed with code 3 in checkPermissions: [0] is camera and
            // [1] is microphone.
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraGranted = true;
                }
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    micGranted = true;
                }
                break;
            }
        }

        if (micGranted && cameraGranted) {
            joinSession();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            showDialog("Camera and Audio permissions are needed for video chat!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            checkPermissions();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            finish();
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(this, "Go to App settings and enable Video and Audio permissions to video chat", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Both buttons share one callback, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showDialog(String msg, DialogInterface.OnClickListener cb) {
        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("OK", cb)
                .setNegativeButton("Cancel", cb)
                .create();

        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session is left on every pause, without closing the room; onResume joins again.
        paused = true;
        if (session != null) ZoomVideoSDK.getInstance().leaveSession(false);
    }

    /**
     * Undoes the receiver and delegate registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothReceiver);
        ZoomVideoSDK.getInstance().removeListener(sdkDelegate);
    }

    /**
     * Called from onSessionJoin with the SDK session ID and own user ID. It posts action
     * start_publishing together with the join id and CSRF token. The response must be JSON with a
     * "status" key; anything but "success" logs its "errors" value. Parse failures and network
     * errors are only logged, so nothing in the room waits on the outcome.
     */
    public void startPublishing(String sessionConnectionId, String publisherStreamId)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url = "https://www.videoapp.example/api/video_room/";
        // getParams below becomes the POST's form body. A new request queue is built on every call
        // and stopped once its request is answered.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        try {
                            JSONObject result = new JSONObject(response);
                            String status = result.getString("status");
                            String logs = status.equals("success") ? "Successful started publishing request" : "Errors: " + result.getString("errors");
                            Log.i("ZoomVideoRooms", logs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("ZoomVideoRooms", "Error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.i("ZoomVideoRooms", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "start_publishing");
                params.put("session_connection_id", sessionConnectionId);
                params.put("publisher_stream_id", publisherStreamId);
                params.put("join_id", joinId);
                params.put("csrf_token", csrfToken);

                return params;
            }
        };

        // With Volley's DefaultRetryPolicy, the first timeout is 10 s and up to 5 retries follow.
        // Each new timeout is the old one plus twice the old one, giving 10 s, 30 s, 90 s, 270 s,
        // 810 s and 2430 s.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        10000,
                        5,
                        2f));
        requestQueue.add(request);
    }

    /**
     * paused is false during a click, so the resulting onSessionLeave finishes the activity, which
     * also sends the leave request.
     */
    @Override
    public void onLeaveClicked() {
        ZoomVideoSDK.getInstance().leaveSession(false);
    }

    @Override
    public void onSwitchCameraClicked() {
        ZoomVideoSDK.getInstance().getVideoHelper().switchCamera();
    }

    /**
     * Toggles mute from the own user's current audio status at the moment of the click.
     */
    @Override
    public void onMuteClicked() {
        currentUser = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (currentUser.getAudioStatus().isMuted()) {
            ZoomVideoSDK.getInstance().getAudioHelper().unMuteAudio(currentUser);
        } else {
            ZoomVideoSDK.getInstance().getAudioHelper().muteAudio(currentUser);
        }
    }

    /**
     * Uses the framework fragment manager. commit only schedules the transaction, so the fragment
     * attaches after this method returns.
     */
    public void addPublisherFragment() {
        publisherFragment = new PublisherFragment();
        getFragmentManager().beginTransaction().add(R.id.fragment_pub_container, publisherFragment).commit();
    }

    /**
     * Joins with audio connected and local video on. The returned session object is not used;
     * progress reaches sdkDelegate through onSessionJoin or onError.
     */
    protected void joinSession() {
        ZoomVideoSDKSessionContext params = new ZoomVideoSDKSessionContext();
        params.sessionName = sessionId;
        params.userName = userName;
        params.token = token;

        ZoomVideoSDKAudioOption audioOption = new ZoomVideoSDKAudioOption();
        audioOption.connect = true;

        ZoomVideoSDKVideoOption videoOption = new ZoomVideoSDKVideoOption();
        videoOption.localVideoOn = true;

        params.audioOption = audioOption;
        params.videoOption = videoOption;

        ZoomVideoSDK.getInstance().joinSession(params);
        Log.d("ZoomVideoRooms", "joining session");
    }

    /**
     * Posts action leave_app with the join id and CSRF token. It uses the same per-call queue,
     * response parsing and retry policy as startPublishing.
     */
    public void sendLeaveRequest() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url = "https://www.videoapp.example/api/video_room/";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        try {
                            JSONObject result = new JSONObject(response);
                            String status = result.getString("status");
                            String logs = status.equals("success") ? "Successful sent leave video room request" : "Errors: " + result.getString("errors");
                            Log.i("ZoomVideoRooms", logs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("ZoomVideoRooms", "Error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.i("ZoomVideoRooms", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "leave_app");
                params.put("join_id", joinId);
                params.put("csrf_token", csrfToken);

                return params;
            }
        };

        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        10000,
                        5,
                        2f));
        requestQueue.add(request);
    }

    /**
     * getRotation returns one of the Surface rotation constants (0 to 3), which is passed
     * unchanged to the SDK.
     */
    protected void rotateVideo() {
        final int rotation = display.getRotation();
        Log.d("ZoomVideoRooms", "rotateVideo:" + rotation);
        ZoomVideoSDK.getInstance().getVideoHelper().rotateMyVideo(rotation);
    }

    /**
     * A user named "counselor" goes to subscriberView, and the waiting panel is swapped for the
     * subscriber container. Anyone else, including the own user unless it is the counselor, goes
     * to publisherView. Video uses pan-and-scan at 360p. The canvas is first detached from the
     * full-screen self view so that only the chosen container view stays subscribed.
     */
    protected void subscribeUserVideo(ZoomVideoSDKUser userInfo) {
        ZoomVideoSDKVideoAspect videoAspect = ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan;
        ZoomVideoSDKVideoResolution videoResolution = ZoomVideoSDKVideoResolution.VideoResolution_360P;
        ZoomVideoSDKVideoCanvas userCanvas = userInfo.getVideoCanvas();

        userCanvas.unSubscribe(selfVideoView);

        ZoomVideoSDKVideoView videoView;
        if (Objects.equals(userInfo.getUserName(), String.valueOf(UserType.COUNSELOR).toLowerCase())) {
            waitingContainer.setVisibility(View.GONE);
            subscriberContainer.setVisibility(View.VISIBLE);
            videoView = subscriberView;
        } else {
            videoView = publisherView;
        }

        userCanvas.subscribe(videoView, videoAspect, videoResolution);
    }

    /**
     * In landscape the container fills the height and wraps its width; in portrait it fills the
     * width and wraps its height. The new params carry no RelativeLayout rules.
     */
    private void updateSubscriberLayout() {
        LayoutParams relParams;
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        subscriberContainer.setLayoutParams(relParams);
    }

    /**
     * Only onSessionJoin, onSessionLeave, onError, onUserJoin and onUserLeave act; every other
     * callback here is empty.
     */
    ZoomVideoSDKDelegate sdkDelegate = new ZoomVideoSDKDelegate() {
        @Override
        public void onSessionJoin() {
            Log.d("ZoomVideoRooms", "Successfully joined a session");
            // Refreshing session here ensures onPause and onResume see a non-null session after
            // the first join.
            session = ZoomVideoSDK.getInstance().getSession();
            startPublishing(session.getSessionID(), session.getMySelf().getUserID());
        }

        @Override
        public void onSessionLeave() {
            Log.d("ZoomVideoRooms", "Successfully left a session");
            // A leave caused by onPause keeps the activity for onResume to rejoin. Leaves from the
            // leave button or from a primary user joining finish the room.
            if (!paused) finish();
        }

        @Override
        public void onError(int i) {
            Log.e("ZoomVideoRooms", "Error: " + i);
        }

        @Override
        public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper helper, List<ZoomVideoSDKUser> list) {
        }

        @Override
        public void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus status, ZoomVideoSDKUser viewUsers) {
        }

        @Override
        public void onUserShareStatusChanged(ZoomVideoSDKShareHelper helper, ZoomVideoSDKUser user, ZoomVideoSDKShareStatus status) {
        }

        @Override
        public void onUserHostChanged(ZoomVideoSDKUserHelper helper, ZoomVideoSDKUser user) {
        }

        @Override
        public void onUserManagerChanged(ZoomVideoSDKUser user) {
        }

        @Override
        public void onUserNameChanged(ZoomVideoSDKUser user) {
        }

        @Override
        public void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper helper, List<ZoomVideoSDKUser> list) {
        }

        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper) {
        }

        @Override
        public void onAnnotationPrivilegeChange(boolean b, ZoomVideoSDKUser user) {
        }

        @Override
        public void onChatPrivilegeChanged(ZoomVideoSDKChatHelper helper, ZoomVideoSDKChatPrivilegeType curPrivilege) {
        }

        @Override
        public void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper helper, List<ZoomVideoSDKUser> list) {
        }

        @Override
        public void onHostAskUnmute() {
        }

        @Override
        public void onUserRecordingConsent(ZoomVideoSDKUser user) {
        }

        @Override
        public void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus status, ZoomVideoSDKRecordingConsentHandler handler) {
        }

        @Override
        public void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus status) {
        }

        @Override
        public void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo) {
        }

        @Override
        public void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo) {
        }

        @Override
        public void onLiveTranscriptionMsgReceived(String msg, ZoomVideoSDKUser user, ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType type) {
        }

        @Override
        public void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage spokenLanguage, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage transcriptLanguage) {
        }

        @Override
        public void onChatNewMessageNotify(ZoomVideoSDKChatHelper helper, ZoomVideoSDKChatMessage messageItem) {
        }

        @Override
        public void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper helper, String msgID, ZoomVideoSDKChatMessageDeleteType deleteBy) {
        }

        @Override
        public void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason fail_reason, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoView view) {
        }

        @Override
        public void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason fail_reason, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoView view) {
        }

        @Override
        public void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper helper, ZoomVideoSDKLiveStreamStatus status) {
        }

        @Override
        public void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus status) {
        }

        @Override
        public void onUserJoin(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> list) {

            // a counselor's video is shown; a primary user joining makes this client leave
            for (ZoomVideoSDKUser user :
                    list) {
                // Names other than "counselor" and "primary", such as "partner", match neither
                // branch. A primary's arrival calls leaveSession, and the following onSessionLeave
                // finishes the activity because it is not paused.
                if (Objects.equals(user.getUserName(), String.valueOf(UserType.COUNSELOR).toLowerCase())) {
                    subscribeUserVideo(user);
                } else if (Objects.equals(user.getUserName(), String.valueOf(UserType.PRIMARY).toLowerCase())) {
                    ZoomVideoSDK.getInstance().leaveSession(false);
                }
            }
        }

        // Reverses the panel swap from subscribeUserVideo. INVISIBLE keeps the subscriber
        // container's space in the layout, unlike GONE.
        @Override
        public void onUserLeave(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> list) {
            for (ZoomVideoSDKUser user :
                    list) {
                if (Objects.equals(user.getUserName(), String.valueOf(UserType.COUNSELOR).toLowerCase())) {
                    subscriberContainer.setVisibility(View.INVISIBLE);
                    waitingContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onProxySettingNotification(ZoomVideoSDKProxySettingHandler handler) {
        }

        @Override
        public void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo info) {
        }

        @Override
        public void onCameraControlRequestResult(ZoomVideoSDKUser user, boolean isApproved) {
        }

        @Override
        public void onCommandReceived(ZoomVideoSDKUser sender, String strCmd) {
        }

        @Override
        public void onCommandChannelConnectResult(boolean isSuccess) {
        }

        @Override
        public void onSessionNeedPassword(ZoomVideoSDKPasswordHandler handler) {
        }

        @Override
        public void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler handler) {
        }

        @Override
        public void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData) {
        }

        @Override
        public void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData, ZoomVideoSDKUser pUser) {
        }

        @Override
        public void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData) {
        }

        @Override
        public void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus status, ZoomVideoSDKPhoneFailedReason reason) {
        }

        @Override
        public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser pUser, ZoomVideoSDKRawDataPipe pipe) {
        }

        @Override
        public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoCanvas canvas) {
        }
    };

    /**
     * Tapping the full-screen self view is forwarded to the fragment only while the SDK reports an
     * own user in the current session.
     */
    private final View.OnClickListener selfViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentUser = ZoomVideoSDK.getInstance().getSession().getMySelf();
            if (currentUser != null) {
                publisherFragment.onSelfViewClicked();
            }
        }
    };
}
