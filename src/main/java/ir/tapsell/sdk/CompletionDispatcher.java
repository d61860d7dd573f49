/*
 * Routes a MediaPlayer completion event to one of three handlers, chosen by the kind given at
 * construction, and casts target to that handler's type.
 */
package ir.tapsell.sdk;

import android.media.MediaPlayer;

import com.adivery.sdk.e1_2;

public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {
    public final  int kind ;
    public final  Object target;

    public CompletionDispatcher(Object target, int kind) {
        this.kind = kind ;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Kinds 0 and 1 select the two PrerollVideoAdapter handlers and any other value goes to
        // e1_2. The target must match its kind or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                PrerollVideoAdapter.dispatchCompletion((PrerollVideoAdapter) this.target, mediaPlayer);
                return;
            case 1:
                PrerollVideoAdapter.dispatchContentComplete((PrerollVideoAdapter) this.target, mediaPlayer);
                return;
            default:
                e1_2.a((e1_2) this.target, mediaPlayer);
                return;
        }
    }
}
