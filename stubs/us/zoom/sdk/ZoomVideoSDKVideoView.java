package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Zoom's Video SDK (not served here): a view that shows one user's video; it draws none.
 */
public class ZoomVideoSDKVideoView extends View {
    /** The user whose video the view shows, or null. */
    public ZoomVideoSDKUser user;

    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mediaOverlay is ignored here; the SDK uses it to layer the view's surface over other media.
     */
    public ZoomVideoSDKVideoView(Context context, boolean mediaOverlay) {
        super(context);
    }
}
