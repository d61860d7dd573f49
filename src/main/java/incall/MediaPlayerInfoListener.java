/*
 * Info listener that writes each MediaPlayer info event to the log with its sound name and its
 * what and extra codes, and does nothing else.
 */
package incall;

import android.media.MediaPlayer;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class MediaPlayerInfoListener implements MediaPlayer.OnInfoListener {
    @NotNull
    public final String soundName;

    public MediaPlayerInfoListener(@NotNull String soundName) {
        this.soundName = soundName;
    }

    @Override
    public final boolean onInfo(@NotNull MediaPlayer mp, int what, int extra) {
        String errorMsg = String.format("MediaPlayer %s onInfo(). what: %d, extra: %d", soundName, what, extra);
        Log.d("InCallManager", errorMsg);
        // Returning true tells MediaPlayer that the info event was handled.
        return true;
    }
}
