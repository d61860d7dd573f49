package ir.tapsell.mediation.billboard

import functions.Producer
import vd.TriggerListener

/**
 * Registers listener by index: 0 adds it to the completion listeners, 1 to the midpoint queue, 2
 * to the first-quartile queue, and any other value to the third-quartile queue. Nothing happens
 * without a player.
 */
internal class PlayerAction(
    val owner: VideoBillboard,
    val listener: TriggerListener,
    val index: Int
) : () -> Any?, Producer<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> owner.getPlayer()?.callbacks?.completionListeners?.add(listener)
            1 -> owner.getPlayer()?.midpointQueue?.add(listener)
            2 -> owner.getPlayer()?.firstQuartileQueue?.add(listener)
            else -> owner.getPlayer()?.thirdQuartileQueue?.add(listener)
        }
        return Unit
    }
}
