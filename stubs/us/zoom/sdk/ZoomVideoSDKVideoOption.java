package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): whether the local video is on on joining.
 */
public class ZoomVideoSDKVideoOption {
    public boolean localVideoOn;
}
