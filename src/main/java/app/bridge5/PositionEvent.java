/*
 * Sends a Player.Listener one of three changes that carry a reason: play-when-ready, timeline, or
 * position discontinuity. The values are read from a shared PlayerState when invoked.
 */
package app.bridge5;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;

public final class PositionEvent implements ListenerSet.Event {
    public final int eventType;
    public final PlayerState state;
    public final Integer reason;

    /**
     * The reason is a boxed Integer stored as given. It is unboxed in every branch, so a null
     * reason makes invoke throw NullPointerException whatever the event type.
     */
    public PositionEvent(PlayerState playerState, Integer num, int i) {
        this.eventType = i;
        this.state = playerState;
        this.reason = num;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        switch (this.eventType) {
            case 0:
                boolean playWhenReady = this.state.playWhenReady;
                listener.onPlayWhenReadyChanged(playWhenReady, this.reason.intValue());
                return;
            case 1:
                Timeline timeline = this.state.timeline;
                listener.onTimelineChanged(timeline, this.reason.intValue());
                return;
            // Any type other than 0 or 1 reports a discontinuity between the state's old and new
            // positions.
            default:
                PlayerState playerState = this.state;
                listener.onPositionDiscontinuity(playerState.oldPosition, playerState.newPosition, this.reason.intValue());
                return;
        }
    }
}
