/*
 * An immutable pair of booleans with value equality, plus the two field keys, "0" and "1" in base
 * 36, that identify each value when it is stored by key.
 */
package app.bridge5;

import androidx.media3.common.util.Util;

import java.util.Objects;

public final class PlaybackFlags {
    public static final String FIELD_PLAY_WHEN_READY = Util.intToStringMaxRadix(0);
    public static final String FIELD_PLAYLIST_CHANGED = Util.intToStringMaxRadix(1);
    /**
     * Shared instance for the all-false case, equal to any new PlaybackFlags(false, false).
     */
    public static final PlaybackFlags DEFAULT = new PlaybackFlags(false, false);
    public final boolean playWhenReady;
    public final boolean playlistChanged;

    public PlaybackFlags(boolean z, boolean z2) {
        this.playWhenReady = z;
        this.playlistChanged = z2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackFlags)) {
            return false;
        }
        PlaybackFlags playbackFlags = (PlaybackFlags) obj;
        return this.playWhenReady == playbackFlags.playWhenReady && this.playlistChanged == playbackFlags.playlistChanged;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances always produce the same
     * hash.
     */
    public final int hashCode() {
        return Objects.hash(Boolean.valueOf(this.playWhenReady), Boolean.valueOf(this.playlistChanged));
    }
}
