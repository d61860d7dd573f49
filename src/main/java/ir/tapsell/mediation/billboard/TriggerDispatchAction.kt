package ir.tapsell.mediation.billboard

import common.runOnUiThread
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Complete
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Start
import app.player.PositionTrigger
import app.player.VideoPlayer
import timing.TriggerEvent
import timing.TriggerTime
import timing.TriggerTimes

/**
 * Mode 0 adds a position trigger to the player. Any other mode routes the trigger to the action
 * for its kind on the UI thread.
 */
internal class TriggerDispatchAction(
    val trigger: TriggerTime,
    val ad: VideoBillboard,
    val event: TriggerEvent,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val player = ad.player
                // With no player yet, the trigger is dropped.
                if (player != null) {
                    // Mode 0 expects a Start trigger; any other type throws ClassCastException.
                    val position = (trigger as Start).position
                    VideoPlayer.addTrigger(player.triggers, PositionTrigger(position, event))
                }
            }
            else -> {
                // The first matching branch wins, and a trigger matching none is ignored. A Start
                // trigger is dispatched again in mode 0 so the player is touched on the UI thread.
                when {
                    trigger is Complete -> runOnUiThread(PlayerAction(ad, event, 0))
                    trigger == TriggerTimes.pause -> runOnUiThread(PlayerAction(ad, event, 1))
                    trigger == TriggerTimes.resume -> runOnUiThread(PlayerAction(ad, event, 2))
                    trigger is Start -> runOnUiThread(
                        TriggerDispatchAction(
                            trigger,
                            ad,
                            event,
                            0
                        )
                    )
                    trigger == TriggerTimes.skip -> runOnUiThread(PlayerAction(ad, event, 3))
                }
            }
        }
    }
}
