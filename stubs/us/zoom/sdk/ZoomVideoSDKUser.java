package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): a user of the session, with a video canvas and an
 * audio status.
 */
public final class ZoomVideoSDKUser {
    private static int lastUserId = 0;

    /**
     * IDs count up from 1 across this JVM; the SDK hands out its own IDs.
     */
    private final String userId = String.valueOf(++lastUserId);
    String userName;
    private final ZoomVideoSDKVideoCanvas videoCanvas = new ZoomVideoSDKVideoCanvas(this);
    final ZoomVideoSDKAudioStatus audioStatus = new ZoomVideoSDKAudioStatus();

    public ZoomVideoSDKUser(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserID() {
        return this.userId;
    }

    public ZoomVideoSDKVideoCanvas getVideoCanvas() {
        return this.videoCanvas;
    }

    public ZoomVideoSDKAudioStatus getAudioStatus() {
        return this.audioStatus;
    }
}
