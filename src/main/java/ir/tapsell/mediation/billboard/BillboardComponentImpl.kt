package ir.tapsell.mediation.billboard

import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import loading.AdSource
import support.VisibilityNotifier

// Fails the same way as reading a lateinit property that was never set.
internal fun <T : Any> T?.initialized(name: String): T =
    this ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

/**
 * Each getter creates its dependency once, stores it in a process-wide holder (BillboardHolders)
 * and returns that same instance on later calls.
 */
class BillboardComponentImpl() : BillboardComponent {
    override fun injectActivity(intoActivity: FullScreenAdActivity) {
        // The activity shows the ads that the controller holds, so both read the same holder.
        intoActivity.onboardAdsHolder = BillboardHolders.ads
        // The state notifier is created before the back-button notifier because that notifier is
        // built from it.
        intoActivity.stateHolder = stateNotifier
        intoActivity.backButtonClickNotifier = touchHandler
        // The visibility notifier wraps the same shared state notifier, so all notifiers here
        // observe one state instance.
        intoActivity.orientationChangeNotifier = visibilityNotifier
    }

    override val stateNotifier: Y7_2
        get() = BillboardHolders.notifier

    override val touchHandler: p_2
        get() = BillboardHolders.backButtons

    override val billboardEvents: EventRecorder
        get() = BillboardHolders.events

    override val adLoader: AdSource
        get() = BillboardHolders.adLoader

    override val visibilityNotifier: VisibilityNotifier
        get() = BillboardHolders.orientation

    /** Runs the shown ads' lifecycle on the hub's commands; built once, on the shared hub and holder. */
    override val adController: AdResources
        get() = BillboardHolders.controller

}
