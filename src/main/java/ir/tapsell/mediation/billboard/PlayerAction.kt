package ir.tapsell.mediation.billboard

import functions.Producer
import triggers.PlaybackListener

/**
 * Registers for_each by index: 0 adds it to the playback listeners, 1 to the paused queue, 2 to
 * the playing queue, and any other value to the ended queue. Nothing happens without a player.
 */
internal class PlayerAction(
    val owner: VideoBillboard,
    val for_each: PlaybackListener,
    val index: Int
) : Producer {
    override fun invoke(): Any? {
        when (index) {
            0 -> owner.getPlayer()?.callbacks?.playbackListeners?.add(for_each)
            1 -> owner.getPlayer()?.pausedQueue?.register(for_each)
            2 -> owner.getPlayer()?.playingQueue?.register(for_each)
            else -> owner.getPlayer()?.endedQueue?.register(for_each)
        }
        return Unit
    }
}
