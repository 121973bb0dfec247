package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): the session and its local user.
 */
public final class ZoomVideoSDKSession {
    /** The context it was joined with, or null when it is not joined. */
    public ZoomVideoSDKSessionContext context;
    String sessionId;
    final ZoomVideoSDKUser mySelf = new ZoomVideoSDKUser(null);

    public ZoomVideoSDKUser getMySelf() {
        return this.mySelf;
    }

    public String getSessionID() {
        return this.sessionId;
    }
}
