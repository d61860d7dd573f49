package bridge

import com.squareup.moshi.JsonAdapter
import ir.tapsell.mediation.billboard.BillboardJsInterface
import ir.tapsell.mediation.billboard.ad.element.OnClick
import logging.Log2

/**
 * A click the billboard page reports through its JavaScript interface (kind 13, the one its
 * callers build): [target] is the BillboardJsInterface, [onClick] the click's action as JSON and
 * [elementId] the clicked element. The parsed action goes to the interface's click handler.
 */
internal class BridgeAction(
    private val target: Any?,
    private val kind: Int,
    private val onClick: Any?,
    private val elementId: Any?,
) : () -> Unit {
    override fun invoke() {
        val jsInterface = target as BillboardJsInterface
        @Suppress("UNCHECKED_CAST")
        val action = (jsInterface.handler as JsonAdapter<OnClick>).fromJson(onClick as String) ?: return
        Log2.logger.debug("Billboard", "Javascript", "Element clicked in webview.", "ElementId" to elementId, "Kind" to kind)
        jsInterface.listenerNotifier.invoke(action)
    }
}
