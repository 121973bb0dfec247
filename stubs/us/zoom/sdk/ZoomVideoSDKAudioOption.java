package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): whether audio connects on joining.
 */
public class ZoomVideoSDKAudioOption {
    public boolean connect;
}
