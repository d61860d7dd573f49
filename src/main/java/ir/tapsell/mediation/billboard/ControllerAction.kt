/*
 * Runs one player or dismiss action for a playable billboard element, chosen by the kind given at
 * construction. Kind 0 emits the element's ad id as a page-dismiss event, 1 calls
 * Controller.start, 2 calls Controller.pause, and any other value calls Controller.resume.
 */
package ir.tapsell.mediation.billboard

import logging.Log2

class ControllerAction(
    private val owner: PlayableBillboardElement,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val el = owner
                val adId = el.adId
                val dispatcher = el.adDispatcher
                Log2.instance.debug("Billboard", "Show", "Triggering page dismiss")
                dispatcher.pageDismissEvents.emit(adId)
            }
            1 -> {
                // When the element has no player the call is skipped and nothing happens.
                owner.player?.callJsFunction("Controller.start")
            }
            2 -> {
                owner.player?.callJsFunction("Controller.pause")
            }
            else -> {
                owner.player?.callJsFunction("Controller.resume")
            }
        }
    }
}
