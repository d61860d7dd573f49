/*
 * Binder subclass whose only role is to hold a PlayerState reference.
 */
package app.bridge5;

import android.os.Binder;

public final class StubBinder extends Binder {
    public final PlayerState playerState;

    public StubBinder(PlayerState playerState) {
        this.playerState = playerState;
    }
}
