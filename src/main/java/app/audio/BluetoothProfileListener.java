/*
 * Keeps an AppRtcBluetoothManager's headset proxy in step with the Bluetooth HEADSET profile
 * service. On connect it stores the proxy. On disconnect it stops SCO audio, clears the headset
 * and device, and marks the headset unavailable. Both paths then call updateAudioDevice, and
 * events for other profiles or arriving while the state is UNINITIALIZED are ignored.
 */
package app.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final AppRtcBluetoothManager manager;

    public BluetoothProfileListener(AppRtcBluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            if (manager.scoState != BluetoothScoState.UNINITIALIZED) {
                Log.d("AppRTCBluetoothManager", "BluetoothServiceListener.onServiceConnected: BT state=" + manager.scoState);
                manager.headset = (BluetoothHeadset) proxy;
                manager.updateAudioDevice();
                Log.d("AppRTCBluetoothManager", "onServiceConnected done: BT state=" + manager.scoState);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            if (manager.scoState != BluetoothScoState.UNINITIALIZED) {
                Log.d("AppRTCBluetoothManager", "BluetoothServiceListener.onServiceDisconnected: BT state=" + manager.scoState);
                // SCO audio is stopped before the proxy and device are cleared, so it runs with
                // the old fields still in place.
                manager.stopScoAudio();
                manager.headset = null;
                manager.headsetDevice = null;
                manager.scoState = BluetoothScoState.HEADSET_UNAVAILABLE;
                manager.updateAudioDevice();
                Log.d("AppRTCBluetoothManager", "onServiceDisconnected done: BT state=" + manager.scoState);
            }
        }
    }
}
