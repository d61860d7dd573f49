package app.coroutine

import android.content.Context
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.IntentData
import ir.tapsell.mediation.billboard.ad.element.OnClick
import kotlin.jvm.internal.Lambda
import logging.Log2
import work.TaskCompletion

/**
 * The click handlers that the billboard's web views are given; kind picks the role, payload is
 * the element and extra its context: 5, a billboard webview's click (the value is the click's
 * action), 12 and 13, a webview ad's startIntent click (the value is the IntentData); 17, a
 * failed zone waterfall fetch (payload the zone id, extra the task's completion).
 */
class ErrorHandler(val payload: Any?, val kind: Int, val extra: Any?) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            17 -> {
                // A failed waterfall fetch of zone [payload] is retried through the task's completion.
                Log2.warn("Mediator", "Failure trying to fetch zone waterfall", value as Throwable, "Zone" to payload)
                (extra as TaskCompletion).retry()
            }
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
