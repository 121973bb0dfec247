package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): which camera sends the local video, and its rotation.
 */
public final class ZoomVideoSDKVideoHelper {
    public boolean frontCamera = true;
    public int rotation = 0;

    public boolean switchCamera() {
        this.frontCamera = !this.frontCamera;
        return true;
    }

    public boolean rotateMyVideo(int rotation) {
        this.rotation = rotation;
        return true;
    }
}
