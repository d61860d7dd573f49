package app.coroutine

import android.content.Context
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.IntentData
import ir.tapsell.mediation.billboard.ad.element.OnClick
import kotlin.jvm.internal.Lambda
import logging.Log2
import work.TaskCompletion

/**
 * The one-argument handlers that the billboard's image loaders and web views and the mediator's
 * waterfall fetch are given; kind picks the role and payload and extra are its two values:
 * 5, a billboard webview's click (the element, its context; the value is the click's action),
 * 6, an image load's completion (the success task, the failure handler; the value is the failure,
 * null on success), 12 and 13, a webview ad's startIntent click (the element, its context; the
 * value is the IntentData), 17, a failed waterfall fetch (the zone id, the task's completion).
 */
class ErrorHandler(val payload: Any?, val kind: Int, val extra: Any?) : Lambda<Unit>(1), (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val element = payload as BillboardElement
                element.elementRenderer.handleClick(extra as Context, element.adId, element.tag, value as OnClick)
            }
            6 -> if (value == null) {
                (payload as () -> Any?).invoke()
            } else {
                (extra as ErrorHandler).invoke(value)
            }
            12, 13 -> {
                // The page's link opens as the element's own external click would.
                val element = payload as BillboardElement
                val data = value as IntentData
                element.elementRenderer.handleClick(extra as Context, element.adId, element.tag, OnClick.External(data.uri))
            }
            else -> {
                Log2.warn("Mediator", "Failure trying to fetch waterfall", value as Throwable, "Zone Id" to payload)
                (extra as TaskCompletion).retry()
            }
        }
    }
}
