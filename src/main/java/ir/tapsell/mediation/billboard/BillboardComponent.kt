package ir.tapsell.mediation.billboard

import adapters.AdapterContract
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import support.VisibilityNotifier
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import loading.AdSource

/** The billboard network's component, found through the ServiceLocator. */
interface BillboardComponent : AdapterContract {
    /** The ad-state hub that elements and controllers report to. */
    val stateNotifier: Y7_2

    /** The device back button's handlers, by ad id. */
    val touchHandler: p_2

    /** The orientation-change listeners, by ad id. */
    val visibilityNotifier: VisibilityNotifier

    /** The shown ads' controller: their context, hub and holder. */
    val adController: AdResources

    /** Gives the full-screen ad activity what it needs: the shown ads, the hub and the notifiers. */
    fun injectActivity(intoActivity: FullScreenAdActivity)

    /** The recorder of the ads' events, which BillboardEventPoster posts. */
    val billboardEvents: EventRecorder

    /** The loader of the ads and of the billboard config. */
    val adLoader: AdSource
}
