package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): the resolution of subscribed video.
 */
public enum ZoomVideoSDKVideoResolution {
    /**
     * Only 360P is defined; the SDK's enum has other resolutions too.
     */
    VideoResolution_360P
}
