package ir.tapsell.mediation.billboard

import functions.Producer
import vd.TriggerListener

/**
 * Registers for_each by index: 0 adds it to the playback listeners, 1 to the paused queue, 2 to
 * the playing queue, and any other value to the ended queue. Nothing happens without a player.
 */
internal class PlayerAction(
    val owner: VideoBillboard,
    val for_each: TriggerListener,
    val index: Int
) : () -> Any?, Producer<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> owner.getPlayer()?.callbacks?.completionListeners?.add(for_each)
            1 -> owner.getPlayer()?.pausedQueue?.add(for_each)
            2 -> owner.getPlayer()?.playingQueue?.add(for_each)
            else -> owner.getPlayer()?.endedQueue?.add(for_each)
        }
        return Unit
    }
}
