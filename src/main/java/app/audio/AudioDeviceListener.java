/*
 * Listens for audio devices being added or removed and routes each event by the kind fixed at
 * construction. With kind 0 the owner is an AppRtcBluetoothManager and both callbacks run
 * updateDevice. Any other kind treats the owner as an Lb_2 and calls lb.i with EE.b's result, and
 * a removal first sets lb.b to null when it equals one of the removed devices.
 */
package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.google.android.gms.internal.ads.EE;
import com.google.android.gms.internal.ads.IE;
import com.google.android.gms.internal.ads.Lb_2;
import com.google.android.gms.internal.ads.XA;
import com.google.android.gms.internal.ads.xp;

import java.util.Objects;

public final class AudioDeviceListener extends AudioDeviceCallback {
    /**
     * Must match the owner's type: 0 needs an AppRtcBluetoothManager and anything else an Lb_2, or
     * the casts in the callbacks throw ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public AudioDeviceListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public void updateDevice() {
        AppRtcBluetoothManager outer = (AppRtcBluetoothManager) owner;
        AudioDeviceInfo deviceInfo = outer.getPreferredDevice();
        boolean changed = false;
        // An update runs when exactly one side is null or both are set with different ids; e.g.
        // selected id 7 and preferred id 9 trigger it, while both null does not.
        if (outer.selectedDevice != null && deviceInfo == null) {
            changed = true;
        } else if (outer.selectedDevice == null && deviceInfo != null) {
            changed = true;
        } else if (outer.selectedDevice != null && outer.selectedDevice.getId() != deviceInfo.getId()) {
            changed = true;
        }
        if (changed) {
            outer.updateAudioDevice();
        }
    }


    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        switch (kind) {
            case 0 -> updateDevice();
            default -> {
                final Lb_2 lb = (Lb_2) owner;
                lb.i(EE.b(lb.a, (XA) lb.i, (IE) lb.b));
            }
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (kind) {
            case 0 -> updateDevice();
            default -> {
                Lb_2 lb = (Lb_2) owner;
                final IE ie = (IE) lb.b;
                int i = xp.a;
                int length = removedDevices.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    if (!Objects.equals(removedDevices[i2], ie)) {
                        i2++;
                    } else {
                        lb.b = null;
                        break;
                    }
                }
                lb.i(EE.b(lb.a, (XA) lb.i, (IE) lb.b));
            }
        }
    }
}
