/*
 * Logs an event and runs one of the bridge's callbacks. Kind 0 invokes onClose, and any other kind
 * invokes onReady, matching the close and isReady calls on JsBridge2.
 */
package ir.tapsell.mediation.billboard

import functions.Producer
import logging.Log2

class JsCallbackAction(
    private val bridge: JsBridge2,
    private val kind: Int,
) : Producer<Unit> {
    override fun invoke() {
        val bridge = bridge
        when (kind) {
            0 -> {
                Log2.instance.debug(
                    "Billboard",
                    "Javascript",
                    "Webview was closed successfully."
                )
                bridge.onClose.invoke()
            }
            else -> {
                Log2.instance.debug(
                    "Billboard",
                    "Javascript",
                    "Webview playable is ready."
                )
                bridge.onReady.invoke()
            }
        }
    }
}
