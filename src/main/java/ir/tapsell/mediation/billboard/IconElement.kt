/*
 * Defines the icon billboard element: an ImageView built from a named icon with tint, background
 * and optional outline clipping, animated when it appears. At construction it registers with a
 * shared ad observer registry, creating the registry and its dispatcher on first use, so a report
 * for its ad id can also start the animation once. Layout only raises elevation, and hide, pause,
 * reset and resume do nothing.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import utils.AdObserverRegistryHolder
import utils.DispatcherHolder
import app.collections.animateViews
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick

class IconElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    isMandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    internal val name: String,
    internal val secondaryName: String?,
    private val tintColor: Int,
    private val backgroundColor: Int,
    private val outlineClip: Shape?
) : BillboardElement(
    ElementType2.Icon,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    isMandatory,
    onClick,
    appearAnimations
) {
    /**
     * Set only by the observer callback, so appear can still animate even after an observer report
     * has.
     */
    private var animated: Boolean = false

    /** Whether the icon shows its secondary drawable (app/callbacks/DispatchLambda kind 21 swaps them). */
    internal var secondaryShown: Boolean = false

    init {
        // Shared registry is created lazily on first use
        if (AdObserverRegistryHolder.instance == null) {
            // Only the first element to get here creates the dispatcher; later ones reuse the one
            // in the holder.
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            val producer = DispatcherHolder.instance ?: throw UninitializedPropertyAccessException("instance")
            AdObserverRegistryHolder.instance = AdObserverRegistry(producer, 1)
        }
        val registry = AdObserverRegistryHolder.instance ?: throw UninitializedPropertyAccessException("instance")
        // Reports after the first animation are ignored.
        registry.observeAd(adId) { _ ->
            if (!animated) {
                view?.animateViews(animation)
                animated = true
            }
        }
    }

    override fun createView(context: Context): View {
        val view = ImageView(context)
        view.setColorFilter(tintColor)
        // Loads the primary icon by name; secondaryName is not read here.
        view.setImageDrawable(IconLoader.getIcon(context, name))
        view.setBackgroundColor(backgroundColor)
        outlineClip?.let {
            // clipToOutline makes the provider's shape trim the drawn content, not only shape the
            // shadow.
            view.outlineProvider = ShapeOutlineProvider(view, outlineClip)
            view.clipToOutline = true
        }
        return view
    }

    override fun updateLayout(context: Context, constraintSet: ConstraintSet) {
        view?.let {
            // A fixed elevation draws the icon above siblings with lower elevation; the constraint
            // set is left unchanged.
            it.elevation = 24f
        }
    }

    override fun appear(context: Context, onReady: () -> Unit) {
        // onReady runs before the animation starts, not after it ends.
        onReady()
        view?.animateViews(animation)
    }

    override fun hide() {}

    override fun onPause() {}

    override fun reset() {}

    override fun onResume() {}

}
