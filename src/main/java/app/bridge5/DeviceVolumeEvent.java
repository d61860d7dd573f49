/*
 * Holds a volume value and an event type code and replays them two ways: as a call on a
 * RemoteSession that passes the source session's controller stub, or as a Player.Listener volume
 * notification. The type code picks which remote method call() uses. invoke() reports the same
 * thing whatever the code is. Both paths read the SessionState when they run, not when the event
 * is built.
 */
package app.bridge5;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class DeviceVolumeEvent implements ControllerListener, ListenerSet.Event {
    public final int eventType;
    public final SessionState source;
    public final int volume;

    /**
     * The argument order differs from the field order: the session comes first, the volume second,
     * and the type code last.
     */
    public DeviceVolumeEvent(SessionState sessionState, int i, int eventType) {
        this.eventType = eventType;
        this.source = sessionState;
        this.volume = i;
    }

    /**
     * The stored volume is passed unchanged with the caller's callId. Only the type code decides
     * which RemoteSession method is reached.
     */
    @Override
    public void call(RemoteSession callback, int callId) throws RemoteException {
        // Codes 0, 1, 4, 6 and 8 each map to one method. Any other code, for example 2, falls to
        // updateDeviceVolume.
        switch (eventType) {
            case 0: {
                int volume = this.volume;
                callback.setDeviceVolume(this.source.controllerStub, callId, volume);
                return;
            }
            case 1: {
                int volume = this.volume;
                callback.increaseDeviceVolume(this.source.controllerStub, callId, volume);
                return;
            }
            case 4: {
                int volume = this.volume;
                callback.decreaseDeviceVolume(this.source.controllerStub, callId, volume);
                return;
            }
            case 6: {
                int volume = this.volume;
                callback.adjustDeviceVolume(this.source.controllerStub, callId, volume);
                return;
            }
            case 8: {
                int volume = this.volume;
                callback.setDeviceVolumeLevel(this.source.controllerStub, callId, volume);
                return;
            }
            default: {
                int volume = this.volume;
                callback.updateDeviceVolume(this.source.controllerStub, callId, volume);
                return;
            }
        }
    }

    /**
     * Every branch, the default included, makes the same call. So the type code never changes what
     * listeners receive here.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        switch (eventType) {
            case 2: {
                int volume = this.volume;
                // The mute flag is read from the session's player state each time a listener is
                // invoked. A change made after the event was built therefore shows up in later
                // notifications.
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
            case 3: {
                int volume = this.volume;
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
            case 5: {
                int volume = this.volume;
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
            case 7: {
                int volume = this.volume;
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
            case 10: {
                int volume = this.volume;
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
            default: {
                int volume = this.volume;
                boolean muted = this.source.playerState.deviceMuted;
                listener.onDeviceVolumeChanged(volume, muted);
                return;
            }
        }
    }
}
