/*
 * A callback bound to a BillboardAdView: mode 0 toggles mute through the page's JavaScript, mode 1
 * reports a String and other modes a Throwable as show failures wrapped in TapsellException.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.core.internal.TapsellException

internal class WebViewEventHandler(val owner: BillboardAdView, val mode: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                owner.webController?.callJsFunction("toggleMuteState")
            }
            1 -> {
                val message = p1 as String
                owner.onShowFailure(TapsellException("Webview ad show failure: $message"))
            }
            else -> {
                val e = p1 as Throwable
                owner.onShowFailure(TapsellException("Javascript load failure", e))
            }
        }
    }
}
