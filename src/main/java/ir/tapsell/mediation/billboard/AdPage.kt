/*
 * Holds one page of a billboard ad and schedules its pause layout. Construction looks up the
 * billboard component, failing with TapsellException if it is absent. It also reuses process-wide
 * instances kept in BrHolder and CacheHolder, creating each on first use. attachToLayout registers
 * trigger callbacks for the pause layout's appear and dismiss times. Each callback hops to the UI
 * pool, where showPauseLayout adds a dimmed overlay and dismissPauseLayout removes it. The overlay
 * is recorded on the shared loader, so a second show is skipped while one is recorded.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ComponentCache
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.ads.br
import common.BrHolder
import di.CoreComponentHolder
import common.TriggerRegistrarFactory
import app.storage.ServiceLocator
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import ir.tapsell.core.ThreadPools
import vd.Trigger
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import singletons.CacheHolder
import java.util.Objects

class AdPage(
    val tag: String,
    val adId: String,
    val viewables: List<BillboardElement>,
    val position: Int,
    val startTime: TriggerTime?,
    val config: PauseLayout?,
    val completeTime: TriggerTime,
) {

    /**
     * Nothing in this class sets this flag. The reward check in CallbackLambda and the closure
     * event in EventDispatcher2 read it.
     */
    var completed: Boolean = false
    val timer: TriggerRegistrar
    val adRepository: Y7_2
    val sharedTracker: ComponentCache
    val loader: br

    init {
        // Construction fails outright when the billboard component has not been registered with
        // the ServiceLocator.
        val component = ServiceLocator.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to find billboard component in ad page")
        timer = TriggerRegistrarFactory.create()
        adRepository = component.stateNotifier
        sharedTracker = obtainCache()
        // The holder is shared by all pages, so only the first page builds it. The !! on
        // coreComponent throws NullPointerException if the core component is not yet set.
        if (BrHolder.instance == null) {
            val context: Context = CoreComponentHolder.coreComponent!!.context
            BrHolder.instance = br(context, obtainCache())
        }
        loader = BrHolder.instance!!
    }

    // Creates the shared cache on first use
    private fun obtainCache(): ComponentCache {
        if (CacheHolder.instance == null) {
            val context: Context = CoreComponentHolder.coreComponent!!.context
            CacheHolder.instance = ComponentCache(context, 17, TriggerRegistrarFactory.create())
        }
        return CacheHolder.instance!!
    }

    fun attachToLayout(layout: ConstraintLayout) {
        val platformHelper = Trigger.PAUSE_LAYOUT
        config?.run {
            appearTime.forEach {
                // Each appear time is cast to TriggerTime, so any other element type throws
                // ClassCastException here. The work is posted to the UI pool because it adds and
                // removes views.
                timer.registerTrigger(it as TriggerTime, adId, platformHelper, Runnable { ThreadPools.uiPool.execute { showPauseLayout(this, layout) } })
            }
            dismissTime.forEach {
                timer.registerTrigger(it as TriggerTime, adId, platformHelper, Runnable { ThreadPools.uiPool.execute { dismissPauseLayout(this) } })
            }
        }
    }

    /** Dims the page by the pause layout's level and lays its elements out over it. */
    private fun showPauseLayout(pause: PauseLayout, layout: ConstraintLayout) {
        if (loader.pauseOverlay != null) return
        val overlay = ConstraintLayout(layout.context)
        overlay.id = View.generateViewId()
        overlay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The dim level becomes the alpha of black. For example, a level of 0.5 gives 127.5,
        // truncated to 127, and a level of 1.0 gives 255.
        overlay.setBackgroundColor(Color.argb((pause.windowDimLevel * 255).toInt(), 0, 0, 0))
        layout.addView(overlay)
        // This is recorded before tracking, so the early return above blocks repeated shows from
        // any page sharing this loader.
        loader.pauseOverlay = overlay
        @Suppress("UNCHECKED_CAST")
        loader.layoutCache.track(overlay, pause.elements as List<BillboardElement>)
    }

    /** Takes the pause layout away, its elements with it. */
    private fun dismissPauseLayout(pause: PauseLayout) {
        // When no overlay is recorded, dismissing is a no-op. This covers a dismiss trigger firing
        // before any appear trigger.
        val overlay = loader.pauseOverlay ?: return
        @Suppress("UNCHECKED_CAST")
        (pause.elements as List<BillboardElement>).forEach { element ->
            element.reset()
            element.setLifecycleState(PlayerStatus.DESTROYED)
            element.view = null
        }
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        loader.pauseOverlay = null
    }

    override fun equals(other: Any?): Boolean {
        val flag = if (other is AdPage) {
            adId == other.adId && tag == other.tag
        } else {
            false
        }
        return flag
    }

    /**
     * Hashes the same two fields that equals compares, so equal pages land in the same hash
     * bucket.
     */
    override fun hashCode(): Int = Objects.hash(adId, tag)

}
