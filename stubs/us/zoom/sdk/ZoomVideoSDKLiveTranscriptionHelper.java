package us.zoom.sdk;

/**
 * Stand-in for Zoom's Video SDK (not served here): types only named in the room's callbacks.
 */
public interface ZoomVideoSDKLiveTranscriptionHelper {
    enum ZoomVideoSDKLiveTranscriptionStatus {
    }

    enum ZoomVideoSDKLiveTranscriptionOperationType {
    }

    interface ILiveTranscriptionMessageInfo {
    }

    interface ILiveTranscriptionLanguage {
    }
}
