/*
 * Inflates three controls over the self view and forwards each tap to the host activity, which
 * must implement PublisherCallback. The host also calls onSelfViewClicked to toggle the controls
 * and onRoomResumed to show them again. Both methods act on the view that onCreateView created.
 */
package com.galmetor.zoomvideoroom;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teencounseling.R;

/**
 * The room's controls over the self view. Leave, Switch camera and Mute are handed to the room through
 * PublisherCallback.
 */
public class PublisherFragment extends Fragment implements View.OnClickListener {

    public interface PublisherCallback {
        void onLeaveClicked();

        void onSwitchCameraClicked();

        void onMuteClicked();
    }

    private PublisherCallback callback;
    private View controls;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching activity does not implement
        // PublisherCallback.
        this.callback = (PublisherCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.controls = inflater.inflate(R.layout.publisher_controls, container, false);
        this.controls.findViewById(R.id.leave).setOnClickListener(this);
        this.controls.findViewById(R.id.switch_camera).setOnClickListener(this);
        this.controls.findViewById(R.id.mute).setOnClickListener(this);
        return this.controls;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leave) {
            this.callback.onLeaveClicked();
        }
        else if (v.getId() == R.id.switch_camera) {
            this.callback.onSwitchCameraClicked();
        }
        else {
            this.callback.onMuteClicked();
        }
    }

    /**
     * A tap on the self view shows the controls, or hides them when they are shown.
     */
    public void onSelfViewClicked() {
        this.controls.setVisibility(this.controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onRoomResumed() {
        // The null check lets this run before onCreateView has set the controls; in that case it
        // does nothing.
        if (this.controls != null) {
            this.controls.setVisibility(View.VISIBLE);
        }
    }
}
