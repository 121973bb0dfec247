package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): what joinSession() joins with.
 */
public class ZoomVideoSDKSessionContext {
    public String sessionName;
    public String userName;
    public String token;
    public ZoomVideoSDKAudioOption audioOption;
    public ZoomVideoSDKVideoOption videoOption;
}
