package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): how video fills a view.
 */
public enum ZoomVideoSDKVideoAspect {
    /**
     * Only PanAndScan is defined; the SDK's enum has other aspects too.
     */
    ZoomVideoSDKVideoAspect_PanAndScan
}
