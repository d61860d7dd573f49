/*
 * Holds three untyped slots, state, dependency and consumer, and serves whichever role its caller
 * set them up for: an OkHttp callback for the image pipeline's network fetcher, a ConstraintLayout
 * measure and layout helper, or a per-zone ad request debouncer. Each method casts the slots to
 * the types its own role needs. Calling a method on an instance set up for another role therefore
 * throws ClassCastException. In the fetch role, state is the fetch state, dependency the fetcher
 * and consumer the pipeline callback. requestAd uses consumer as a zone-to-subject map and
 * dependency as the registry. The layout methods use dependency as a Measure, consumer as a
 * container and state as a widget list.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package ir.tapsell.mediation

import ads.core.Durations
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure
import android.os.SystemClock
import app.events.ValueSubject
import app.storage.ComponentRegistry
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher.OkHttpNetworkFetchState
import logging.Log2
import logging.ResponseHandler
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import com.facebook.imagepipeline.common.BytesRange
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import java.io.IOException

internal class FetchCallback(var state: Any?, var dependency: Any?, var consumer: Any?) : Callback {
    /**
     * Leaves all three slots null. Because they are var they can be set later, but a method run
     * while a slot it casts is still null throws, since the casts are to non-null types.
     */
    constructor(): this(null, null, null)
    /** The Mediator's request handler: requests go to [state], debounced by [dependency]'s settings, one subject a zone. */
    constructor(requestManager: Any?, settings: Any?) : this(requestManager, settings, LinkedHashMap<String, Any?>())
    /**
     * Transport failures go straight to the fetcher's exception handling with the same consumer,
     * so every failed fetch ends in handleException.
     */
    override fun onFailure(call: Call, e: IOException) {
        (dependency as OkHttpNetworkFetcher).handleException(call, e, consumer as NetworkFetcher.Callback)
    }

    override fun onResponse(call: Call, response: Response) {
        val consumer: NetworkFetcher.Callback = consumer as NetworkFetcher.Callback
        val fetcher: OkHttpNetworkFetcher = dependency as OkHttpNetworkFetcher
        val fetchState: OkHttpNetworkFetchState = state as OkHttpNetworkFetchState

        // Recorded before the body or status is checked, so the time is set even when the response
        // is then rejected.
        fetchState.responseTime = SystemClock.elapsedRealtime()
        // use closes the body when this block ends, including after the early return, so
        // consumer.onResponse must finish reading the stream before it returns. A null body skips
        // the block and is reported through the elvis branch below.
        response.body?.use { body ->
            try {
                // A status outside 2xx becomes an exception built from the response, and the
                // method returns without calling consumer.onResponse.
                if (!response.isSuccessful) {
                    fetcher.handleException(
                        call, fetcher.makeExceptionFromResponse("Unexpected HTTP code $response", response), consumer
                    )
                    return
                } else {
                    val rangeParser = BytesRange.Companion
                    val responseRange =
                        rangeParser.fromContentRangeHeader(response.header("Content-Range"))
                    // A range is stored only when it is partial. A header parsing to 0 through
                    // Int.MAX_VALUE counts as the whole content and is ignored. A missing header
                    // gives null and leaves the fetch state untouched. For example, a header
                    // covering bytes 100 to 199 sets responseBytesRange and the status flags.
                    if (responseRange != null &&
                        (responseRange.from != 0 || responseRange.to != Int.MAX_VALUE)
                    ) {
                        fetchState.responseBytesRange = responseRange
                        fetchState.onNewResultStatusFlags = 8
                    }

                    // OkHttp reports -1 when the length is unknown, for example on a chunked
                    // response. Negative values are passed on as 0.
                    val contentLength =
                        if (body.contentLength() < 0) 0 else body.contentLength().toInt()

                    consumer.onResponse(body.byteStream(), contentLength)
                }
            } catch (e: Exception) {
                fetcher.handleException(call, e, consumer)
            }

        } ?: fetcher.handleException(
            call,
            fetcher.makeExceptionFromResponse("Response body null: $response", response),
            consumer
        )
    }

    /**
     * Fills the shared Measure in dependency from the widget's current behaviours and size and
     * lets measurer compute a size. It then copies the measured width, height and baseline back
     * onto the widget. The result is whatever the measurer left in measuredNeedsSolverPass. That
     * flag is reset to false first, so a value from an earlier call can't leak through.
     */
    fun measure(strategy: Int, measurer: Measurer, widget: ConstraintWidget): Boolean {
        val measure = dependency as Measure
        val hParent: Measurer = measurer
        val hWidget: ConstraintWidget = widget

        val thisProvisionalDimension = widget.mListDimensionBehaviors
        val parentProvisionalDimension = widget.mResolvedMatchConstraintDefault

        measure.horizontalBehavior = thisProvisionalDimension[0]
        measure.verticalBehavior = thisProvisionalDimension[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy

        // True only when that axis is MATCH_CONSTRAINT and the widget's dimension ratio is
        // positive. The axis is then switched to FIXED only if the matching
        // mResolvedMatchConstraintDefault entry equals 4. For example, ratio 1.5, horizontal
        // MATCH_CONSTRAINT and entry 0 equal to 4 make the measurer see a FIXED width equal to the
        // current width.
        val thisWrapContent = measure.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT && widget.mDimensionRatio > 0f
        val thisHeightFixed = measure.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT && widget.mDimensionRatio > 0f
        if (thisWrapContent && parentProvisionalDimension[0] == 4) {
            measure.horizontalBehavior = DimensionBehaviour.FIXED
        }
        if (thisHeightFixed && parentProvisionalDimension[1] == 4) {
            measure.verticalBehavior = DimensionBehaviour.FIXED
        }
        hParent.measure(hWidget, measure)
        hWidget.setWidth(measure.measuredWidth)
        hWidget.setHeight(measure.measuredHeight)
        hWidget.setHasBaseline(measure.measuredHasBaseline)
        hWidget.setBaselineDistance(measure.measuredBaseline)
        // Reset after the measurer runs, so the shared Measure doesn't carry this call's strategy
        // into later uses.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Sizes the container passed in to width by height, then lays out the container held in
     * consumer with the given pass. The two may be different objects.
     */
    fun applyLayout(container: ConstraintWidgetContainer, pass: Int, width: Int, height: Int) {
        val parent: ConstraintWidgetContainer = container
        val l = pass
        val ix = width
        val iy = height

        val pw = parent.minWidth
        val ph = parent.minHeight

        val minWidth = 0
        val minHeight = 0

        // apply the size with the minimum size cleared, then restore the minimum (never below zero)
        parent.minWidth = 0
        parent.minHeight = 0
        // ConstraintWidget.setWidth and setHeight raise the size to the current minimum, so
        // clearing the minimums first lets a smaller size take effect. For example, with a minimum
        // width of 200 and width 150, the width becomes 150 here.
        parent.setWidth(ix)
        parent.setHeight(iy)
        parent.minWidth = if (pw < minWidth) minWidth else pw
        parent.minHeight = if (ph < minHeight) minHeight else ph
        // consumer must be a ConstraintWidgetContainer. It is laid out with the given pass.
        val layoutContainer: ConstraintWidgetContainer = consumer as ConstraintWidgetContainer
        layoutContainer.setPass(l)
        layoutContainer.layout()
    }

    /**
     * Each zone gets one ValueSubject, created on its first request together with its delay and a
     * ResponseHandler observer. Later requests for that zone only emit true into it, so the
     * observer is attached once per zone. The delay comes from the registry's
     * adRequestDebounceTime, or 300 ms when absent. It is read only at creation, so a changed
     * value affects only zones first seen afterwards.
     */
    fun requestAd(zoneId: String, function: Function1<*, *>) {
        Log2.instance.verbose("Mediator", "Request", "Ad request was invoked.", Pair("ZoneId", zoneId))
        val subjectMap = consumer as MutableMap<String, Any?>
        if (!subjectMap.containsKey(zoneId)) {
            subjectMap[zoneId] = ValueSubject<Boolean>()
            (subjectMap[zoneId] as ValueSubject<Boolean>?)?.setDelay(
                (dependency as ComponentRegistry)
                    .getDuration(
                        "adRequestDebounceTime",
                        Durations.ofMillis(300L)
                    )
            )
            (subjectMap[zoneId] as ValueSubject<Boolean>?)?.observe(ResponseHandler(this, zoneId, function))
        }
        (subjectMap[zoneId] as ValueSubject<Boolean>?)
            ?.emit(true)
    }

    fun collectMatchConstraints(container: ConstraintWidgetContainer) {
        val root: ConstraintWidgetContainer = container

        // Let's figure out if there are any constraints of type MATCH_CONSTRAINT in the
        // children
        val widgets = state as ArrayList<ConstraintWidget>
        // Cleared first so widgets from an earlier call don't stay in the list; a container with
        // no matching children leaves it empty.
        widgets.clear()
        for (i in root.children.indices) {
            val child: ConstraintWidget = root.children[i]
            if (child.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_CONSTRAINT || child.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_CONSTRAINT) {
                widgets.add(child)
            }
        }
        // Runs whether or not any child matched.
        root.invalidateGraph()
    }
}
