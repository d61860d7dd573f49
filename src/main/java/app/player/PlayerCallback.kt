/*
 * Runs one of four player actions picked by caseIndex: 0 creates the PlayerSession for
 * VideoPlayer's lazy session, 1 and 2 flush the first-quartile and midpoint queues, and any other
 * index flushes the third-quartile queue.
 */
package app.player

class PlayerCallback(
    val owner: VideoPlayer,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseIndex) {
            0 -> {
                PlayerSession(owner.player, owner.callbacks)
            }

            1 -> {
                owner.firstQuartileQueue.invokeAll()
                Unit
            }

            2 -> {
                owner.midpointQueue.invokeAll()
                Unit
            }

            else -> {
                owner.thirdQuartileQueue.invokeAll()
                Unit
            }
        }
}
