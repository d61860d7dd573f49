/*
 * Shows a banner ad in the host's container. Construction binds the registry in c_2.b, attach
 * builds a centered view tree sized from it, initialize draws, and dismiss destroys the ad's state
 * by its id.
 */
package ir.tapsell.mediation.billboard

import app.mediation2.AdSize
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.imagepipeline.nativecode.c_2
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

class BannerAdView(host: AdPlacement, container: FrameLayout) : BillboardController(host, container) {
    val sizes: AdObserverRegistry

    init {
        // The registry is created only while c_2.b is still null, so later views reuse the same
        // one.
        if (c_2.b == null) {
            c_2.b = AdObserverRegistry(component.stateNotifier, 0)
        }
        sizes = c_2.b!!
    }

    override fun attach(context: Context) {
        val frameLayout = container
        val constraintLayout = ConstraintLayout(frameLayout.context)
        val id = View.generateViewId()
        constraintLayout.id = id
        constraintLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout = constraintLayout
        // Clears earlier content so the container holds only this ad's slot.
        frameLayout.removeAllViews()
        val layout1 = FrameLayout(context)
        // The slot size comes from this ad id's registry entry, or 320x50 dp when there is none;
        // gravity 17 centers the slot.
        var runnable = sizes.observers[host.adId] as AdSize?
        if (runnable == null) {
            runnable = AdSize.BANNER_320_50
        }
        layout1.layoutParams = FrameLayout.LayoutParams(runnable.width.dpToPx(), runnable.height.dpToPx(), 17)
        layout1.addView(layout)
        frameLayout.addView(layout1)
    }

    @Throws(IllegalAdStateException::class)
    override fun initialize(context: Context) {
        draw()
    }

    override fun dismiss() {
        stateNotifier.destroy(host.adId)
    }
}
