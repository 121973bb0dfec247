package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): puts its user's video in the views subscribed to it.
 */
public final class ZoomVideoSDKVideoCanvas {
    private final ZoomVideoSDKUser user;

    ZoomVideoSDKVideoCanvas(ZoomVideoSDKUser user) {
        this.user = user;
    }

    /**
     * This ignores aspect and resolution and only records the user, where the SDK renders the
     * user's video.
     */
    public int subscribe(ZoomVideoSDKVideoView view, ZoomVideoSDKVideoAspect aspect, ZoomVideoSDKVideoResolution resolution) {
        view.user = this.user;
        return 0;
    }

    public int unSubscribe(ZoomVideoSDKVideoView view) {
        if (view.user == this.user) {
            view.user = null;
        }
        return 0;
    }
}
