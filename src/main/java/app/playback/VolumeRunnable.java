/*
 * Sets the player's volume from the stored audioVolume. Mode 0 lowers it to 80% (for example, 0.5
 * becomes 0.4), and any other mode restores the full value. player must be non-null when this
 * runs.
 */
package app.playback;

public final class VolumeRunnable implements Runnable {
    public final int mode;
    public final AudioFocusListener listener;

    public VolumeRunnable(AudioFocusListener audioFocusListener, int i) {
        this.mode = i;
        this.listener = audioFocusListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoRequest selfTrackChange = this.listener.player;
                selfTrackChange.player.setVolume(selfTrackChange.audioVolume * 0.8f);
                return;
            default:
                VideoRequest selfTrackChange2 = this.listener.player;
                selfTrackChange2.player.setVolume(selfTrackChange2.audioVolume * 1.0f);
        }
    }
}
