package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): a type only named in the room's callbacks.
 */
public enum ZoomVideoSDKCRCCallStatus {
}
