/*
 * Billboard element that shows playback progress. It builds a BackgroundView when circular is set,
 * and otherwise a BillboardProgressView fed by a per-ad value stream from a shared notifier.
 * appear and hide toggle the visibility of whichever of the two view types is held in view. It has
 * no layout, reset or pause behaviour of its own.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.OnClick
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.internal.ads.Y7_2
import app.events.ValueSubject
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import utils.DispatcherHolder
import utils.ProgressNotifierHolder

internal class ProgressElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    val progressColor: Int,
    val trackColor: Int,
    val circular: Boolean,
    val horizontal: Boolean,
    val fill: Boolean,
) : BillboardElement(
    ElementType2.Progress,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    mandatory,
    onClick,
) {
    // Shared progress notifier, created on first use
    private val progressNotifier: c_2 = run {
        // The cast throws ClassCastException when the component is a different implementation; its
        // result is not used.
        component as BillboardComponentImpl
        // Shares DispatcherHolder's dispatcher with the registry and click handler built in the
        // base class, and creates that dispatcher if this is its first use.
        if (ProgressNotifierHolder.instance == null) {
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            ProgressNotifierHolder.instance = c_2(DispatcherHolder.instance!!)
        }
        ProgressNotifierHolder.instance!!
    }

    override fun createView(context: Context): View {
        // Only the non-circular branch subscribes to progress values. The circular view receives
        // just the horizontal flag and the progress color.
        return if (circular) {
            val v: View =
                BackgroundView(context).apply {
                    setHorizontal(horizontal)
                    setColor(progressColor)
                }
            v
        } else {
            val v =
                BillboardProgressView(context).apply {
                    setHorizontal(horizontal)
                    setProgressColor(progressColor)
                    setTrackColor(trackColor)
                    setFill(fill)
                    setMin(0f)
                    setMax(100f)
                }

            // The notifier's map is keyed by adId. getOrPut creates the stream when nothing exists
            // for this ad yet, so a view built before any progress still receives later values.
            val subjects = progressNotifier.c as LinkedHashMap<String, ValueSubject<Float>>
            val subject = subjects.getOrPut(adId) { ValueSubject() }
            subject.observe {
                // Each incoming value is divided by 100 before it is set; for example, an emitted
                // 50 is passed to setProgress as 0.5.
                v.setProgress(it / 100f)
            }

            v
        }
    }

    override fun updateLayout(context: Context, constraintSet: ConstraintSet) {}

    /**
     * Acts on whatever is held in view. If view is null or of another type, nothing is toggled,
     * but viewReady still runs and the element is marked APPEARED.
     */
    override fun appear(context: Context, viewReady: () -> Unit) {
        (view as? BillboardProgressView)?.setVisible(true)
        (view as? BackgroundView)?.setVisible(true)
        viewReady()
    }

    override fun hide() {
        (view as? BillboardProgressView)?.setVisible(false)
        (view as? BackgroundView)?.setVisible(false)
    }

    override fun reset() {}
    override fun onResume() {}
    override fun onPause() {}
}
