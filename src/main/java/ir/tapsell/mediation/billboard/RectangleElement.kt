/*
 * Billboard element drawn as a solid-color rectangle, optionally clipped to an outline shape, that
 * runs its appear animations once shown. Hiding, resetting, pausing and layout updates do nothing
 * for it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.OnClick
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import app.collections.animateViews
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation

internal class RectangleElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    val backgroundColor: Int,
    val outlineShape: Shape?,
) : BillboardElement(
    ElementType2.Rectangle,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    mandatory,
    onClick,
    animation = appearAnimations,
) {

    override fun createView(context: Context): View {
        val v: View = FrameLayout(context)
        v.setBackgroundColor(backgroundColor)

        // With an outline shape, the view is clipped to it, so the background color fills only
        // that shape. Without one, the plain rectangle is drawn.
        if (outlineShape != null) {
            v.outlineProvider = ShapeOutlineProvider(v, outlineShape)
            v.clipToOutline = true
        }

        return v
    }

    override fun updateLayout(context: Context, constraintSet: ConstraintSet) {}

    /**
     * viewReady runs first, so the element is marked APPEARED and made clickable before the
     * animations start. The animations are skipped when view is null.
     */
    override fun appear(context: Context, viewReady: () -> Unit) {
        viewReady()

        view?.animateViews(animation)
    }

    override fun hide() {}
    override fun reset() {}
    override fun onResume() {}
    override fun onPause() {}
}
