package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): whether a user's audio is muted.
 */
public final class ZoomVideoSDKAudioStatus {
    boolean muted = false;

    public boolean isMuted() {
        return this.muted;
    }
}
