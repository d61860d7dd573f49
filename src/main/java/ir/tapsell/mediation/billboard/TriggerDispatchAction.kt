/*
 * Registers actions for a video billboard at a playback position. In mode 0 it adds a
 * PositionTrigger at the Start trigger's delay to the ad's player, and does nothing when getPlayer
 * returns null. Other modes branch on the trigger: Complete, Half, Quarter and ThreeQuarter post a
 * PlayerAction with codes 0, 2, 1 and 3 in order of the checks below (Complete 0, Half 1, Quarter
 * 2, ThreeQuarter 3) to the UI thread. A Start trigger reposts this class in mode 0 on the UI
 * thread.
 */
package ir.tapsell.mediation.billboard

import common.runOnUiThread
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Complete
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Start
import app.player.PositionTrigger
import app.player.VideoPlayer
import vd.TriggerListener

internal class TriggerDispatchAction(
    val trigger: PlaybackPosition,
    val ad: VideoBillboard,
    val event: TriggerListener,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val player = ad.getPlayer()
                if (player != null) {
                    // Mode 0 expects a Start trigger; any other trigger fails this cast.
                    val position = (trigger as Start).delay
                    VideoPlayer.addPositionTrigger(player.player, PositionTrigger(position, event))
                }
            }
            else -> {
                // The branches are tested in order, and a trigger that matches none of them does
                // nothing.
                when {
                    trigger is Complete -> runOnUiThread(PlayerAction(ad, event, 0))
                    trigger == PlaybackPosition.Half -> runOnUiThread(PlayerAction(ad, event, 1))
                    trigger == PlaybackPosition.Quarter -> runOnUiThread(PlayerAction(ad, event, 2))
                    trigger is Start -> runOnUiThread(
                        TriggerDispatchAction(
                            trigger,
                            ad,
                            event,
                            0
                        )
                    )
                    trigger == PlaybackPosition.ThreeQuarter -> runOnUiThread(PlayerAction(ad, event, 3))
                }
            }
        }
    }
}
