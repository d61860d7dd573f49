/*
 * Completion listener for one named MediaPlayer sound. It logs every completion, and only when the
 * name is "mBusytone" does it call the module's stop().
 */
package incall;

import android.media.MediaPlayer;
import android.util.Log;

import com.zxcpoiu.incallmanager.InCallManagerModule;

import org.jetbrains.annotations.NotNull;

public final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @NotNull
    public final InCallManagerModule module;
    @NotNull
    public final String soundName;

    public MediaPlayerCompletionListener(@NotNull InCallManagerModule module, @NotNull String soundName) {
        this.module = module;
        this.soundName = soundName;
    }

    @Override
    public final void onCompletion(@NotNull MediaPlayer mp) {
        String name = this.soundName;
        Log.d("InCallManager", "MediaPlayer " + name + " onCompletion()");
        // The match is exact and case-sensitive, so any other sound name only produces the log
        // line.
        if (this.soundName.equals("mBusytone")) {
            Log.d("InCallManager", "MyMediaPlayer(): invoke stop()");
            module.stop();
        }

    }
}
