package app.coroutine

import android.content.Context
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.IntentData
import ir.tapsell.mediation.billboard.ad.element.OnClick
import kotlin.jvm.internal.Lambda

/**
 * The click handlers that the billboard's web views are given; kind picks the role, payload is
 * the element and extra its context: 5, a billboard webview's click (the value is the click's
 * action), 12 and 13, a webview ad's startIntent click (the value is the IntentData).
 */
class ErrorHandler(val payload: Any?, val kind: Int, val extra: Any?) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val element = payload as BillboardElement
                element.elementRenderer.handleClick(extra as Context, element.adId, element.tag, value as OnClick)
            }
            else -> {
                // The page's link opens as the element's own external click would.
                val element = payload as BillboardElement
                val data = value as IntentData
                element.elementRenderer.handleClick(extra as Context, element.adId, element.tag, OnClick.External(data.uri))
            }
        }
    }
}
