/*
 * A single Runnable holds several unrelated deferred actions, chosen by the kind code and three
 * untyped slots, so it can be posted to any executor without a separate class per action. Each
 * dedicated constructor fixes the kind and places its arguments in the slots that run expects. The
 * generic constructor accepts any kind, so its slot types must match the casts in run or a
 * ClassCastException follows. The meaning of the boolean depends on the kind.
 */
package app.bridge5;

import android.os.Bundle;

import androidx.media3.common.Player;

import app.wrapper.DispatchAdapter;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.x2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.Map;

public final class ListenerTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * For kind 0, target is the session, payload the controller and extra the cleanup runnable;
     * flag says whether to report a dismissed notification.
     */
    public ListenerTask(MediaSessionImpl mediaSessionImpl, boolean z, ControllerInfo controllerInfo, Runnable runnable) {
        this.kind = 0;
        this.target = mediaSessionImpl;
        this.flag = z;
        this.payload = controllerInfo;
        this.extra = runnable;
    }

    // Kinds 0 and 1 are session tasks, 2 posts a tracked event, 3 and above deliver ad listener callbacks.
    @Override
    public final void run() {
        boolean z = this.flag;
        Object obj = this.target;
        Object obj2 = this.payload;
        Object obj3 = this.extra;
        switch (this.kind) {
            case 0:
                MediaSessionImpl mediaSessionImpl = (MediaSessionImpl) obj;
                ControllerInfo controllerInfo = (ControllerInfo) obj2;
                Runnable runnable = (Runnable) obj3;
                MediaSessionImpl mediaSessionImpl2 = mediaSessionImpl;
                // The dismissed event is sent before the runnable and the removal, while the
                // controller is still in the registry.
                if (z) {
                    mediaSessionImpl2.sendEvent(controllerInfo, new DispatchAdapter(new ConnectionResult(Bundle.EMPTY, "androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY")));
                }
                runnable.run();
                // Removal comes last, so the controller stops being tracked only after its cleanup
                // has run.
                mediaSessionImpl.registry.controllers.remove(controllerInfo);
                return;
            case 1:
                ConnectionRequest connectionRequest = (ConnectionRequest) obj3;
                ControllerInfo controllerInfo2 = (ControllerInfo) obj2;
                MediaSessionImpl mediaSessionImpl3 = ((SessionStub) obj).holder.session;
                MediaPlayer2 mediaPlayer2 = mediaSessionImpl3.player;
                // After the request is applied, an idle player (state 1) is prepared and an ended
                // one (state 4) is reset to its default position. Each step runs only if the
                // matching command is available, so the controller connects to a player that is
                // ready to start.
                SessionUtil.applyRequest(mediaPlayer2, connectionRequest);
                int playbackState = mediaPlayer2.getPlaybackState();
                if (playbackState == 1) {
                    if (mediaPlayer2.isCommandAvailable(2)) {
                        mediaPlayer2.prepare();
                    }
                } else if (playbackState == 4 && mediaPlayer2.isCommandAvailable(4)) {
                    mediaPlayer2.seekToDefaultPosition();
                }
                boolean z2 = z;
                // Here the flag means start playback, and it is honored only when command 1 is
                // available.
                if (z2 && mediaPlayer2.isCommandAvailable(1)) {
                    mediaPlayer2.play();
                }
                new Player.Commands.Builder().addAll(31, 2).addIf(1, z2).build();
                mediaSessionImpl3.connect(controllerInfo2);
                return;
            case 2:
                EventServiceImpl.a((EventServiceImpl) obj, (String) obj2, (Map) obj3, z);
                return;
            // Kinds 3 to 7 forward the flag, the listener and two arguments unchanged; any kind
            // outside 0 to 7 uses the final branch.
            case 3:
                x2_2.H(z, (MaxAdExpirationListener) obj, (MaxAd) obj2, (MaxAd) obj3);
                return;
            case 4:
                x2_2.d(z, (MaxRewardedAdListener) obj, (MaxAd) obj2, (MaxReward) obj3);
                return;
            case 5:
                x2_2.J(z, (MaxNativeAdListener) obj, (String) obj2, (MaxError) obj3);
                return;
            case 6:
                x2_2.G(z, (MaxAdListener) obj, (MaxAd) obj2, (MaxError) obj3);
                return;
            case 7:
                x2_2.K(z, (MaxNativeAdListener) obj, (MaxNativeAdView) obj2, (MaxAd) obj3);
                return;
            default:
                x2_2.p(z, (MaxAdListener) obj, (String) obj2, (MaxError) obj3);
                return;
        }
    }

    public ListenerTask(SessionStub sessionStub, ConnectionRequest connectionRequest, boolean z, ControllerInfo controllerInfo) {
        this.kind = 1;
        this.target = sessionStub;
        this.extra = connectionRequest;
        this.flag = z;
        this.payload = controllerInfo;
    }

    /**
     * Generic form used for the listener kinds; the slot order is listener, first argument, second
     * argument.
     */
    public ListenerTask(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    public ListenerTask(EventServiceImpl eventServiceImpl, String str, Map map, boolean z) {
        this.kind = 2;
        this.target = eventServiceImpl;
        this.payload = str;
        this.extra = map;
        this.flag = z;
    }
}  // class ListenerTask
