package ir.tapsell.mediation.billboard

import logging.Log2
import pages.PageDismissHandler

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
                Log2.instance.log("Billboard", "Show", "Triggering page dismiss")
                (dispatcher.h as PageDismissHandler).dismissPage(adId)
            }
            1 -> {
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
