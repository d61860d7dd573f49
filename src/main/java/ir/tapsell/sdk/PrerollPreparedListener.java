/*
 * One media-prepared listener serves two kinds of target. Kind 0 starts playback on a
 * PrerollVideoAdapter, and any other kind hands the player to TapsellPrerollAd.dispatchPrepared.
 * The target must match the kind, or the cast throws ClassCastException.
 */
package ir.tapsell.sdk;

import android.media.MediaPlayer;

import ir.tapsell.sdk.preroll.TapsellPrerollAd;

public final class PrerollPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public PrerollPreparedListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ((PrerollVideoAdapter) this.target).startPlayback(mediaPlayer);
                return;
            default:
                TapsellPrerollAd.dispatchPrepared((TapsellPrerollAd) this.target, mediaPlayer);
                return;
        }
    }
}
