/*
 * Prepared listener that chooses an audio mode from the sound name and then starts playback.
 * Busytone and ringback both use communication mode, ringtone uses ringtone mode, and any other
 * name keeps the current mode.
 */
package incall;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zxcpoiu.incallmanager.InCallManagerModule;

import org.jetbrains.annotations.NotNull;

public final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    @NotNull
    public final InCallManagerModule module;

    @NotNull
    public final String soundName;

    public MediaPlayerPreparedListener(@NotNull InCallManagerModule module, @NotNull String soundName) {
        this.module = module;
        this.soundName = soundName;
    }

    @Override
    public final void onPrepared(@NotNull MediaPlayer mp) {
        // The speakerphone state is read only for the log line below.
        boolean isSpeakerPhoneOn = InCallManagerModule.e(module).isSpeakerphoneOn();
        String name = this.soundName;
        Log.d("InCallManager", "MediaPlayer " + name + " onPrepared(), start play, isSpeakerPhoneOn " + isSpeakerPhoneOn);
        if (soundName.equals("mBusytone")) {
            InCallManagerModule.e(this.module).setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else if (soundName.equals("mRingback")) {
            InCallManagerModule.e(this.module).setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else if (soundName.equals("mRingtone")) {
            InCallManagerModule.e(this.module).setMode(AudioManager.MODE_RINGTONE);
        }

        // This runs for every sound name, after any mode change and before start(), so playback
        // begins only after this call.
        InCallManagerModule.t(this.module);
        mp.start();
    }

}
