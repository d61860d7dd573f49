/*
 * Packs four unrelated actions into one function object, chosen by tType, and casts its five
 * untyped fields to different types in each case. The masking action paints a view's visible area
 * as rounded rectangles in one color and collects those rectangles into a list. The color is a
 * sampled pixel for images, the dominant span or text color for text, and black otherwise. The
 * show actions take a stored fill for the zone from the shower, build an adapter for its network
 * and type, and call show only when the adapter is of the expected kind. The secondary constructor
 * sets up the banner-show case.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.mediation2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import app.bridge3.TaggedDelegate
import app.bridge7.CallbackAdapter
import app.common.singletonList2
import app.collections.executeOnSecondary
import app.core.JsonOptions
import adapters.BaseBannerAdapter
import adapters.BannerShowListener
import adapters.BaseNativeAdapter
import adapters.NativeShowListener
import ir.tapsell.mediation.AdShowController
import com.google.android.gms.internal.ads.wt
import ir.tapsell.mediation.FetchCallback
import ir.tapsell.mediation.AdShower
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import ir.tapsell.mediation.PromiseHolder
import views.FrameContainer

// tType selects the action: 0 banner request, 1 view masking, 2 banner show, anything else native show
internal class ViewHighlightRenderer(
    private val owner: Any?,
    private val zoneId: Any?,
    private val adFillInfo: Any?,
    private val activity: Any?,
    private val fillListener: Any?,
    private val tType: Int
) : (Any?) -> Any? {

    /**
     * Sets tType to 2 and puts the container in the adFillInfo slot and the show controller in the
     * owner slot, matching the casts in that branch.
     */
    constructor(
        br: AdShowController,
        container: FrameContainer,
        zoneId: String,
        activity: Activity,
        fillListener: JsonOptions
    ) : this(
        br,
        zoneId,
        container,
        activity,
        fillListener,
        2
    )

    /**
     * A field of the wrong type for the chosen tType throws ClassCastException. The masking branch
     * returns a Boolean, while the others return Unit.
     */
    override fun invoke(input: Any?): Any {
        when (tType) {
            // Passes the zone id and the size held in adFillInfo, with a count of one, to the
            // request manager.
            0 -> {
                (owner as FetchCallback).let {
                    (it.state as AdRequestManager).startRequest(
                        BannerAdAction(
                            zoneId as String, adFillInfo as AdSize
                        ), activity as Activity?, fillListener as PromiseHolder, 1
                    )
                }
                return Unit
            }
            1 -> {
                // In this branch, zoneId holds the screenshot bitmap, adFillInfo an optional
                // matrix, fillListener the target canvas and activity the output list of
                // rectangles.
                val viewNode = input as ViewHierarchyNode
                val tag = owner as wt
                val renderer: Lazy<Paint> = tag.d as Lazy<Paint>
                val maskLayerBitmap = tag.b as Lazy<Bitmap>
                val viewRect = viewNode.visibleRect

                // An invisible or zero-sized node returns true with nothing drawn or added, and a
                // visible node without a visible rectangle returns false.
                if (!viewNode.isVisible || viewNode.width <= 0 || viewNode.height <= 0) return true
                if (viewRect == null) return false

                val (rects, color) = when (viewNode) {
                    is ViewHierarchyNode.ImageViewHierarchyNode -> {
                        val viewRects = singletonList2(viewRect)
                        val screenshotToUse = zoneId as Bitmap
                        val screenMatrix = adFillInfo as Matrix?

                        val computedColor = if (screenshotToUse.isRecycled || maskLayerBitmap.value.isRecycled) {
                            Color.BLACK
                        } else {
                            val bitmapRect = Rect(viewRect)
                            val viewRectF = RectF(bitmapRect)
                            // The matrix maps the view's rectangle into the screenshot's
                            // coordinates before it is rounded back to integers; with no matrix,
                            // the rectangle is used unchanged.
                            screenMatrix?.mapRect(viewRectF)
                            viewRectF.round(bitmapRect)

                            // scale the view's area down to a single pixel to sample its color
                            val canvas =
                                (tag.c as Lazy<Canvas>).value
                            canvas.drawBitmap(
                                screenshotToUse, bitmapRect, Rect(0, 0, 1, 1), null
                            )
                            // The single pixel read at (0, 0) becomes the mask color for the whole
                            // image area.
                            maskLayerBitmap.value.getPixel(0, 0)
                        }

                        viewRects to computedColor
                    }

                    is ViewHierarchyNode.TextViewHierarchyNode -> {
                        val textViewNode = viewNode
                        val layout = textViewNode.layout as TaggedDelegate?

                        // spans
                        val computedColor = (layout?.delegate as Layout?)
                            ?.run {
                                if (text is Spanned) {
                                    // The longest foreground-color span sets the color, and a
                                    // strict comparison means a tie keeps the span found first;
                                    // for example, with spans of 5 and 12 characters, the
                                    // 12-character span's color is used.
                                    var maxLength = Int.MIN_VALUE
                                    var dominantColor: Int? = null
                                    (text as Spanned).getSpans(0, text.length, ForegroundColorSpan::class.java)
                                        .forEach {
                                            val spanStart = (text as Spanned).getSpanStart(it)
                                            val spanEnd = (text as Spanned).getSpanEnd(it)
                                            // Spans whose start or end is reported as -1 are
                                            // ignored.
                                            if (spanStart != -1 && spanEnd != -1) {
                                                val spanLength = spanEnd - spanStart
                                                if (spanLength > maxLength) {
                                                    dominantColor = it.foregroundColor
                                                    maxLength = spanLength
                                                }
                                            }
                                        }
                                    // ORing with Color.BLACK (0xFF000000) forces full alpha, so a
                                    // span color 0x00FF0000 becomes opaque 0xFFFF0000. With no
                                    // usable span this is null, and the node's dominant color,
                                    // then black, is used instead.
                                    dominantColor?.or(Color.BLACK)
                                } else {
                                    null
                                }
                            }
                        // - /spans

                        // lines
                        val lineColor = computedColor ?: (textViewNode.dominantColor ?: Color.BLACK)
                        val paddingLeft = textViewNode.paddingLeft
                        val paddingTop = textViewNode.paddingTop

                        // Without a layout, the whole visible rectangle is masked as one piece.
                        // With a layout, each line gets its own rectangle, offset by the view's
                        // origin and padding.
                        val viewRects = if (layout != null) {
                            (layout.delegate as Layout).run {
                                val lineRects = ArrayList<Rect>()
                                for (line in 0 until lineCount) {
                                    // an ellipsized layout spans from 0 to its ellipsized width
                                    val isEllipsized = ellipsizedWidth > 0 && ellipsizedWidth < width
                                    // When the layout is not ellipsized, the line's own left and
                                    // right extents are used, truncated to Int.
                                    val lineLeft = if (isEllipsized) 0 else getLineLeft(line).toInt()
                                    val lineRight = if (isEllipsized) ellipsizedWidth else getLineRight(line).toInt()
                                    val lineTop = getLineTop(line)
                                    val lineBottom = getLineBottom(line)
                                    lineRects.add(
                                        Rect().apply {
                                            left = viewRect.left + paddingLeft + lineLeft
                                            right = viewRect.left + paddingLeft + lineRight
                                            top = viewRect.top + paddingTop + lineTop
                                            // For example, a viewRect at (100, 50), padding of (8,
                                            // 4) and a line spanning x 0 to 200 and y 20 to 40
                                            // give left 108, right 308, top 74 and bottom 94.
                                            bottom = top + lineBottom - lineTop
                                        }
                                    )
                                }
                                lineRects
                            }
                        } else {
                            singletonList2(viewRect)
                        }
                        // - /lines

                        viewRects to lineColor
                    }

                    else -> singletonList2(viewRect) to Color.BLACK
                }

                // The shared Paint takes the chosen color before drawing, so every rectangle of
                // this node is drawn in one color.
                renderer.value.color = color

                (fillListener as Canvas).apply {
                    // Each rectangle is drawn on the canvas held in fillListener with corner radii
                    // of 10.
                    rects.forEach { drawRoundRect(RectF(it), 10f, 10f, renderer.value) }
                }
                (activity as ArrayList<Rect>).addAll(rects)
                return true
            }
            2 -> {
                val tag = owner as AdShowController
                val container = adFillInfo as FrameContainer
                val zoneId = this.zoneId as String
                val activity = this.activity as Activity
                val fillListener = this.fillListener as JsonOptions

                // A container that already has children logs a warning and hands a ViewClearAction
                // for it to executeOnSecondary. The show below proceeds in the same call without
                // waiting for it.
                if (container.childCount > 0) {
                    Log.w(
                        "Tapsell",
                        "Provided ad container cannot contain any child views. The views will be removed."
                    )
                    executeOnSecondary(
                        ir.tapsell.mediation.adapter.admob.ViewClearAction(container, 3)
                    )
                }

                val shower = (tag.adShower as AdShower)
                // If shower.takeFillInfo finds nothing for this zone, nothing is shown and no listener is
                // called.
                shower.takeFillInfo(
                    fillListener, zoneId
                )?.let { fillInfo ->
                    shower.createAdDisplay(fillInfo.adNetwork, fillInfo.type).let {
                        // Adapters that are not BaseBannerAdapter are skipped silently.
                        if (it is BaseBannerAdapter) {
                            // The banner adapter receives the fill's request id, the container and
                            // the activity, plus a BannerShowListener wrapping the fill, the
                            // listener and the shower's reporter.
                            it.show(
                                fillInfo.requestId,
                                container,
                                activity,
                                BannerShowListener(
                                    fillInfo, fillListener, shower.reporter
                                )
                            )
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Follows the same flow as the banner branch, with the CallbackAdapter from
                // adFillInfo as the render target and no check for existing child views.
                val tag = owner as AdShowController
                val shower: AdShower = tag.adShower as AdShower
                val zoneId = this.zoneId as String
                val renderer: CallbackAdapter = adFillInfo as CallbackAdapter
                val activity = this.activity as Activity
                val fillListener = this.fillListener as JsonOptions

                shower.takeFillInfo(
                    fillListener, zoneId
                )?.let { fillInfo ->
                    shower.createAdDisplay(fillInfo.adNetwork, fillInfo.type).let {
                        // Adapters that are not BaseNativeAdapter are skipped silently.
                        if (it is BaseNativeAdapter) {
                            // The native adapter receives the fill's request id, the render target
                            // and the activity, plus a NativeShowListener wrapping the fill, the
                            // listener and the shower's reporter.
                            it.show(
                                fillInfo.requestId, renderer, activity, NativeShowListener(
                                    fillInfo, fillListener, shower.reporter
                                )
                            )
                        }
                    }
                }
                return Unit
            }
        }
    }

}
