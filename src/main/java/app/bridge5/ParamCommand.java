/*
 * Packages a playback position, two flags and the originating controller so the position can be
 * sent to a controller callback, along with that controller's uid and the given sequence number.
 */
package app.bridge5;

import android.os.RemoteException;

public final class ParamCommand implements CommandTask {
    public final boolean flag1;
    public final boolean flag2;
    public final PlaybackPosition params;
    public final ControllerInfo source;

    public ParamCommand(PlaybackPosition playbackPosition, boolean z, boolean z2, ControllerInfo controllerInfo) {
        this.params = playbackPosition;
        this.flag1 = z;
        this.flag2 = z2;
        this.source = controllerInfo;
    }

    public final void send(ControllerCallback controllerCallback, int i) throws RemoteException {
        controllerCallback.sendPosition(i, this.params, this.flag1, this.flag2, this.source.uid);
    }
}
