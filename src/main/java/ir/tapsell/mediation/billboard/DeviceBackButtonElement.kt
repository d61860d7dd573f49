/*
 * Models a billboard element that has no view of its own and is clicked through the device back
 * button rather than by touch. Layout, hide, reset, pause and resume do nothing, and appear only
 * reports back at once.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.OnClick
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.reactnativecommunity.geolocation.p_2
import common.MapUtils
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class DeviceBackButtonElement(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    hideTime: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
) : BillboardElement(
    type = ElementType2.DeviceBackButton,
    tag = tag,
    adId = adId,
    size = size,
    position = position,
    visibility = visibility,
    appearTime = appearTime,
    disappearTime = hideTime,
    mandatory = mandatory,
    onClick = onClick,
) {
    /** Read at construction, from the registered component. */
    val listenerRegistry: p_2 = component.touchHandler

    override fun createView(context: Context): View? = null

    override fun updateLayout(
        context: Context,
        layout: ConstraintSet,
    ) {
    }

    override fun appear(
        context: Context,
        signal: () -> Unit,
    ) {
        // With nothing to draw, the appear signal is sent straight away.
        signal.invoke()
    }

    override fun hide() {}

    override fun reset() {}

    /**
     * Registers a handler under adId in the back-press handlers, so the element's click runs
     * through performClick with this context whenever those handlers are called for the ad.
     */
    override fun attachClickListener(context: Context) {
        MapUtils.addToList(listenerRegistry.backPressHandlers, adId) {
            performClick(context)
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }
}
