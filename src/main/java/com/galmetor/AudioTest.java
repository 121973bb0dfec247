/*
 * Shows a live microphone level on a progress bar and offers two buttons, yes and no. Either
 * button stops recording and opens the next screen, NetworkTest for yes and Troubleshooting for
 * no, forwarding the apiKey, sessionId and token extras. onCreate starts the meter at once when
 * RECORD_AUDIO is already granted and otherwise requests it. onRequestPermissionsResult then
 * starts the meter on a grant, or shows an indefinite Snackbar that leads to Troubleshooting. The
 * recorder and handler fields are shared by the meter loop, the buttons and onDestroy, and every
 * stop path clears the pending ticks before touching the recorder.
 */
package com.galmetor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.teencounseling.R;

import java.io.File;
import java.io.IOException;

public class AudioTest extends androidx.appcompat.app.AppCompatActivity {
    private String tag = AudioTest.class.getSimpleName();

    /**
     * Posts the meter ticks; it is replaced on each startVolumeMeter call and its callbacks are
     * removed before the recorder is stopped or released.
     */
    private Handler handler;
    /**
     * Non-null only while recording; stopVolumeMeter and the failed-prepare path reset it to null,
     * and the stop paths test for null.
     */
    private MediaRecorder recorder = null;
    /**
     * Looked up again on every tick rather than once in onCreate.
     */
    private ProgressBar progressBar;

    /**
     * Creates and starts the recorder at most once, only while it is null; if it cannot be
     * prepared, it is released and the meter does not start. It then polls the peak
     * amplitude every 250 ms to drive the meter. Each call installs a new Handler.
     */
    private void startVolumeMeter() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
            // MediaRecorder needs audio source, then output format, then encoder, all before
            // prepare(); changing this order makes the setters throw IllegalStateException.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // The recording is written under the app-specific external files directory; nothing in
            // this class reads it back, since only getMaxAmplitude is used.
            File directory = getExternalFilesDir(null);
            String filePath = directory + "/" + null;
            this.recorder.setOutputFile(filePath);

            try {
                this.recorder.prepare();
            } catch (IOException e) {
                Log.e(this.tag, "Audio failed to open: " + e.getLocalizedMessage());
                this.recorder.release();
                this.recorder = null;
                return;
            }

            this.recorder.start();
        }

        // new Handler() binds to the calling thread's Looper; both callers, onCreate and the
        // permission callback, run on the main thread.
        this.handler = new Handler();

        Runnable updateMeter = new Runnable() {
            @Override
            public void run() {
                // The amplitude read and the progress update run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scale the peak amplitude (up to 32767) to the meter's 0..10 range
                        int amount = 10 * getRecorder().getMaxAmplitude() / 32768;

                        progressBar = findViewById(R.id.volume_meter);
                        progressBar.setProgress(amount);

                        // Reposts this inner Runnable, so the loop repeats every 250 ms until
                        // removeCallbacksAndMessages(null) clears it.
                        getHandler().postDelayed(this,250);
                    }
                });
            }
        };

        this.handler.postDelayed(updateMeter, 250);
    }

    /**
     * The recorder is null when the meter never started. It is released and dropped after stop(),
     * so a later answer, after coming back, does not stop it again.
     */
    private void stopVolumeMeter() {
        if (this.recorder != null) {
            // Removing the ticks first matters: a tick left queued would call getMaxAmplitude on
            // the recorder after it is set to null.
            this.handler.removeCallbacksAndMessages(null);
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
        }
    }

    private Handler getHandler() { return this.handler; }

    private MediaRecorder getRecorder() { return this.recorder; }

    private void requestMicrophonePermission() {
        // Request the permission. The result will be received in onRequestPermissionsResult().
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_test);

        int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestMicrophonePermission();
        }
        else {
            startVolumeMeter();
        }

        Button yes = findViewById(R.id.yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVolumeMeter();

                // Extras absent from the launching intent are forwarded as null.
                Intent intent = new Intent(v.getContext(), com.galmetor.NetworkTest.class);
                intent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                intent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                intent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(intent);
            }
        });

        Button no = findViewById(R.id.no);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVolumeMeter();

                Intent intent = new Intent(v.getContext(), Troubleshooting.class);
                intent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                intent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                intent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 0) {
            Log.i(this.tag, "Received response for Microphone permission request.");

            // An empty result array, as when the request is interrupted, counts as a refusal.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVolumeMeter();
            }
            else {
                Log.i(this.tag, "Displaying microphone permission rationale to provide additional" +
                        " context.");

                Snackbar.make(findViewById(R.id.video_test),
                        "This feature requires permission to access your microphone in order to" +
                        " operate correctly.",
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getRecorder() != null) {
                            getRecorder().stop();
                            getRecorder().release();
                        }

                        // Routes to the same Troubleshooting screen as the no button, with the
                        // same three extras.
                        Intent intent = new Intent(view.getContext(), Troubleshooting.class);
                        intent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                        intent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                        intent.putExtra("token", getIntent().getStringExtra("token"));
                        view.getContext().startActivity(intent);
                    }
                }).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached only while a recorder is still held, for example when the activity is destroyed
        // without either button being pressed; the ticks are cleared before release.
        if (getRecorder() != null) {
            getHandler().removeCallbacksAndMessages(null);
            getRecorder().release();
        }
    }
}
