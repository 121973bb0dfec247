package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Zoom's Video SDK, which is not served here: one session on this device, with no media and
 * no server. initialize() starts it clean (no listeners, a new local user, no session joined); joining
 * and leaving tell the listeners at once.
 */
public final class ZoomVideoSDK {
    private static final ZoomVideoSDK instance = new ZoomVideoSDK();

    private List<ZoomVideoSDKDelegate> listeners;
    private ZoomVideoSDKSession session;
    private ZoomVideoSDKVideoHelper videoHelper;
    private final ZoomVideoSDKAudioHelper audioHelper = new ZoomVideoSDKAudioHelper();

    private ZoomVideoSDK() {
        initialize(null, null);
    }

    public static ZoomVideoSDK getInstance() {
        return instance;
    }

    /**
     * This ignores context and params and always returns 0; the SDK reads its domain from params
     * and returns an error code when setup fails.
     */
    public int initialize(Context context, ZoomVideoSDKInitParams params) {
        this.listeners = new ArrayList<>();
        this.session = new ZoomVideoSDKSession();
        this.videoHelper = new ZoomVideoSDKVideoHelper();
        return 0;
    }

    public ZoomVideoSDKSession getSession() {
        return this.session;
    }

    public void addListener(ZoomVideoSDKDelegate listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ZoomVideoSDKDelegate listener) {
        this.listeners.remove(listener);
    }

    /**
     * Joins under the context's session name, user name and token. Returns null, and tells no one, when
     * a session is already joined.
     */
    public ZoomVideoSDKSession joinSession(ZoomVideoSDKSessionContext context) {
        if (this.session.context != null) {
            return null;
        }
        this.session.context = context;
        this.session.sessionId = UUID.randomUUID().toString();
        this.session.mySelf.userName = context.userName;
        for (ZoomVideoSDKDelegate listener : new ArrayList<>(this.listeners)) {
            listener.onSessionJoin();
        }
        return this.session;
    }

    /**
     * Returns 0 after leaving, or 1 when no session was joined.
     */
    public int leaveSession(boolean end) {
        if (this.session.context == null) {
            return 1;
        }
        this.session.context = null;
        for (ZoomVideoSDKDelegate listener : new ArrayList<>(this.listeners)) {
            listener.onSessionLeave();
        }
        return 0;
    }

    public ZoomVideoSDKAudioHelper getAudioHelper() {
        return this.audioHelper;
    }

    public ZoomVideoSDKVideoHelper getVideoHelper() {
        return this.videoHelper;
    }
}
