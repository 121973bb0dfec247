package us.zoom.sdk;

import java.util.List;

/**
 * Stand-in for Zoom's Video SDK (not served here): the session's callbacks that the room takes.
 */
public interface ZoomVideoSDKDelegate {
    void onSessionJoin();

    void onSessionLeave();

    void onError(int i);

    void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper helper, List<ZoomVideoSDKUser> list);

    void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus status, ZoomVideoSDKUser viewUsers);

    void onUserShareStatusChanged(ZoomVideoSDKShareHelper helper, ZoomVideoSDKUser user, ZoomVideoSDKShareStatus status);

    void onUserHostChanged(ZoomVideoSDKUserHelper helper, ZoomVideoSDKUser user);

    void onUserManagerChanged(ZoomVideoSDKUser user);

    void onUserNameChanged(ZoomVideoSDKUser user);

    void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper helper, List<ZoomVideoSDKUser> list);

    void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper);

    void onAnnotationPrivilegeChange(boolean b, ZoomVideoSDKUser user);

    void onChatPrivilegeChanged(ZoomVideoSDKChatHelper helper, ZoomVideoSDKChatPrivilegeType curPrivilege);

    void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper helper, List<ZoomVideoSDKUser> list);

    void onHostAskUnmute();

    void onUserRecordingConsent(ZoomVideoSDKUser user);

    void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus status, ZoomVideoSDKRecordingConsentHandler handler);

    void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus status);

    void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo);

    void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo);

    void onLiveTranscriptionMsgReceived(String msg, ZoomVideoSDKUser user, ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType type);

    void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage spokenLanguage, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage transcriptLanguage);

    void onChatNewMessageNotify(ZoomVideoSDKChatHelper helper, ZoomVideoSDKChatMessage messageItem);

    void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper helper, String msgID, ZoomVideoSDKChatMessageDeleteType deleteBy);

    void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason fail_reason, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoView view);

    void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason fail_reason, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoView view);

    void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper helper, ZoomVideoSDKLiveStreamStatus status);

    void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus status);

    void onUserJoin(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> list);

    void onUserLeave(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> list);

    void onProxySettingNotification(ZoomVideoSDKProxySettingHandler handler);

    void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo info);

    void onCameraControlRequestResult(ZoomVideoSDKUser user, boolean isApproved);

    void onCommandReceived(ZoomVideoSDKUser sender, String strCmd);

    void onCommandChannelConnectResult(boolean isSuccess);

    void onSessionNeedPassword(ZoomVideoSDKPasswordHandler handler);

    void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler handler);

    void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData);

    void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData, ZoomVideoSDKUser pUser);

    void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData);

    void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus status, ZoomVideoSDKPhoneFailedReason reason);

    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser pUser, ZoomVideoSDKRawDataPipe pipe);

    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser pUser, ZoomVideoSDKVideoCanvas canvas);
}
