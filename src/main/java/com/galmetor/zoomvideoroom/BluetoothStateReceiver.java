/*
 * Listens for Bluetooth adapter state broadcasts and switches SCO audio routing on when the
 * adapter turns on and off when it turns off.
 */
package com.galmetor.zoomvideoroom;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registered by the video room for BluetoothAdapter.ACTION_STATE_CHANGED: routes the call's audio to
 * Bluetooth (SCO) when the adapter turns on, and back when it turns off.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // A missing extra reads as ERROR, and transitional states such as turning on or turning
        // off match no case, so routing is left unchanged for them.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                // SCO is started before it is marked on; when the adapter turns off, SCO is marked
                // off before it is stopped.
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                break;
            case BluetoothAdapter.STATE_OFF:
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                break;
        }
    }
}
