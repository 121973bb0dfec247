package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): mutes and unmutes a user's audio.
 */
public final class ZoomVideoSDKAudioHelper {
    /**
     * This mutes any user at once and sends no callback; the SDK lets only a host or manager mute
     * others and reports the change through the delegate.
     */
    public int muteAudio(ZoomVideoSDKUser user) {
        user.audioStatus.muted = true;
        return 0;
    }

    public int unMuteAudio(ZoomVideoSDKUser user) {
        user.audioStatus.muted = false;
        return 0;
    }
}
