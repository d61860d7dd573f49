/*
 * Wraps one immutable item list so the same list can either be applied to the session for a
 * controller or forwarded to a controller callback under the given sequence number.
 */
package app.bridge5;

import android.os.RemoteException;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;

public final class ListCommand implements CommandTask, ControllerEventListener {
    public final ImmutableList items;

    public ListCommand(ImmutableList immutableList) {
        this.items = immutableList;
    }

    /**
     * The int argument is unused here.
     */
    public final ListenableFuture execute(MediaSessionImpl mediaSessionImpl, ControllerInfo controllerInfo, int i) {
        ImmutableList immutableList = this.items;
        return mediaSessionImpl.setItems(controllerInfo, immutableList);
    }

    public final void send(ControllerCallback controllerCallback, int i) throws RemoteException {
        controllerCallback.sendItems(i, this.items);
    }
}
