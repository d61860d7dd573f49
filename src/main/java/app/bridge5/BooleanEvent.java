/*
 * Carries a device-muted flag and a kind code, then delivers it either to a remote controller
 * through one of three ControllerListener methods or to a local Player.Listener as a volume
 * change. The volume is always read from the shared SessionState at delivery time, not stored in
 * the event.
 */
package app.bridge5;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class BooleanEvent implements ListenerSet.Event, ListenerCall {
    public final boolean muted;
    public final int kind;
    public final SessionState state;

    public BooleanEvent(SessionState sessionState, boolean z, int i) {
        this.kind = i;
        this.state = sessionState;
        this.muted = z;
    }

    /**
     * Kinds 1 and 2 each pick their own call; every other kind, including 0, falls to
     * setDeviceMuted. The int argument is passed through unchanged.
     */
    public final void notifyController(ControllerListener controllerListener, int i) throws RemoteException {
        boolean z = this.muted;
        switch (this.kind) {
            case 1:
                controllerListener.updateDeviceMuted(this.state.key, i, z);
                return;
            case 2:
                controllerListener.applyDeviceMuted(this.state.key, i, z);
                return;
            default:
                controllerListener.setDeviceMuted(this.state.key, i, z);
                return;
        }
    }

    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Player.Listener listener = (Player.Listener) obj;
                listener.onDeviceVolumeChanged(this.state.deviceState.volume, this.muted);
                return;
            default:
                Player.Listener listener2 = (Player.Listener) obj;
                listener2.onDeviceVolumeChanged(this.state.deviceState.volume, this.muted);
                return;
        }
    }
}
