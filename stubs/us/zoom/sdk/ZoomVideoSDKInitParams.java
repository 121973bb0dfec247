package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): the settings that initialize() takes.
 */
public class ZoomVideoSDKInitParams {
    public String domain;
    public boolean enableLog;
    public String logFilePrefix;
}
