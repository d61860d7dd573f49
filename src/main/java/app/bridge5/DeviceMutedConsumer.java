/*
 * Applies a mute flag and a flags value, both captured at construction, to a MediaPlayer2 by
 * calling setDeviceMuted when accepted.
 */
package app.bridge5;

import androidx.media3.common.util.Consumer;

public final class DeviceMutedConsumer implements Consumer {
    public final boolean muted;
    public final int flags;

    public DeviceMutedConsumer(boolean muted, int flags) {
        this.muted = muted;
        this.flags = flags;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        ((MediaPlayer2) obj).setDeviceMuted(this.muted, this.flags);
    }
}
