package ir.tapsell.mediation.billboard

import clicktracking.ClickTrackerProvider
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.S1_2
import com.google.android.gms.internal.measurement.r2_2
import com.reactnativecommunity.geolocation.p_2
import common.AdControllerProvider
import common.ClickNotifierProvider
import common.ClockServiceProvider
import common.ComponentsHolder
import common.ContainerProvider
import common.OnboardAdsHolderProvider
import common.StateNotifierProvider
import common.TaskRunnerProvider
import common.VisibilityNotifierProvider
import factories.DispatcherProvider
import factories.MessagingProvider
import holders.SharedAdsHolderProvider
import ir.tapsell.core.DependencyProvider
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import onboard.OnboardAdsHolder
import recording.EventRecorderProvider
import storage.ConfigStore
import support.ClockService
import support.VisibilityNotifier
import tracking.AdRegistry

// Fails the same way as reading a lateinit property that was never set.
internal fun <T : Any> T?.initialized(name: String): T =
    this ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

/**
 * Each getter creates its dependency once, stores it in a process-wide provider field and returns
 * that same instance on later calls.
 */
class BillboardComponentImpl() : BillboardComponent {
    override fun injectActivity(intoActivity: FullScreenAdActivity) {
        // The first call takes the holder from the container's a field. An unset container throws
        // UninitializedPropertyAccessException, and a value of another type throws
        // ClassCastException.
        if (SharedAdsHolderProvider.instance == null) {
            val container = ContainerProvider.instance.initialized("instance")
            SharedAdsHolderProvider.instance = container.a as OnboardAdsHolder
        }
        intoActivity.onboardAdsHolder = SharedAdsHolderProvider.instance.initialized("instance")
        // The state notifier is created before the back-button notifier because that notifier is
        // built from it.
        if (StateNotifierProvider.instance == null) {
            StateNotifierProvider.instance = Y7_2()
        }
        val notifier = StateNotifierProvider.instance.initialized("instance")
        intoActivity.stateHolder = notifier
        if (b_2.b == null) {
            b_2.b = p_2(notifier)
        }
        intoActivity.backButtonClickNotifier = b_2.b.initialized("instance")
        // The visibility notifier wraps the same shared state notifier, so all notifiers here
        // observe one state instance.
        if (VisibilityNotifierProvider.instance == null) {
            if (StateNotifierProvider.instance == null) {
                StateNotifierProvider.instance = Y7_2()
            }
            VisibilityNotifierProvider.instance =
                VisibilityNotifier(StateNotifierProvider.instance.initialized("instance"))
        }
        intoActivity.orientationChangeNotifier = VisibilityNotifierProvider.instance.initialized("instance")
    }

    override val stateNotifier: Y7_2
        get() {
            if (StateNotifierProvider.instance == null) {
                StateNotifierProvider.instance = Y7_2()
            }
            return StateNotifierProvider.instance.initialized("instance")
        }

    override val touchHandler: p_2
        get() {
            if (b_2.b == null) {
                if (StateNotifierProvider.instance == null) {
                    StateNotifierProvider.instance = Y7_2()
                }
                b_2.b = p_2(StateNotifierProvider.instance.initialized("instance"))
            }
            return b_2.b.initialized("instance")
        }

    override val billboardEvents: EventRecorder
        get() {
            if (EventRecorderProvider.instance == null) {
                // The result is unused. This call only throws early if the core component is
                // unset, before anything else is created.
                K1_2.c.initialized("coreComponent")
                val dispatcher = DispatcherProvider.get()
                val taskRunner = TaskRunnerProvider.get()
                // The config store is shared with adLoader. Whichever getter runs first creates it
                // under the key "billboard-config".
                if (r2_2.a == null) {
                    val storageFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).storageFactory()
                    val moshiFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).moshiFactory()
                    r2_2.a = ConfigStore("billboard-config", storageFactory, moshiFactory)
                }
                val configStore = r2_2.a.initialized("instance")
                if (StateNotifierProvider.instance == null) {
                    StateNotifierProvider.instance = Y7_2()
                }
                val notifier = StateNotifierProvider.instance.initialized("instance")
                if (SharedAdsHolderProvider.instance == null) {
                    val container = ContainerProvider.instance.initialized("instance")
                    SharedAdsHolderProvider.instance = container.a as OnboardAdsHolder
                }
                val adsHolder = SharedAdsHolderProvider.instance.initialized("instance")
                // Both ComponentsHolder components must already be set, or this throws.
                if (ClockServiceProvider.instance == null) {
                    val clock = ComponentsHolder.clockComponent.initialized("clockComponent").clock()
                    val context =
                        (ComponentsHolder.coreComponent.initialized("coreComponent") as DependencyProvider).context()
                    ClockServiceProvider.instance = ClockService(clock, 5, context)
                }
                val clockService = ClockServiceProvider.instance.initialized("instance")
                val moshiFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).moshiFactory()
                val storageFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).storageFactory()
                // The recorder is stored only after every dependency has resolved. If one throws,
                // the provider stays null and the next call tries again.
                EventRecorderProvider.instance = EventRecorder(
                    dispatcher, taskRunner, configStore, notifier, adsHolder, clockService, moshiFactory, storageFactory
                )
            }
            return EventRecorderProvider.instance.initialized("instance")
        }

    override val adLoader: Persistable
        get() {
            if (S1_2.b == null) {
                K1_2.c.initialized("coreComponent")
                val dispatcher = DispatcherProvider.get()
                val taskRunner = TaskRunnerProvider.get()
                if (r2_2.a == null) {
                    val storageFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).storageFactory()
                    val moshiFactory = (K1_2.c.initialized("coreComponent") as DependencyProvider).moshiFactory()
                    r2_2.a = ConfigStore("billboard-config", storageFactory, moshiFactory)
                }
                val configStore = r2_2.a.initialized("instance")
                val coreService = (K1_2.c.initialized("coreComponent") as DependencyProvider).coreService()
                // The result is unused. It repeats the core component check before the messaging
                // instance is read.
                K1_2.c.initialized("coreComponent")
                val messaging = MessagingProvider.get()
                S1_2.b = Persistable(dispatcher, taskRunner, configStore, coreService, messaging)
            }
            return S1_2.b.initialized("instance")
        }

    override val visibilityNotifier: VisibilityNotifier
        get() {
            if (VisibilityNotifierProvider.instance == null) {
                if (StateNotifierProvider.instance == null) {
                    StateNotifierProvider.instance = Y7_2()
                }
                VisibilityNotifierProvider.instance =
                    VisibilityNotifier(StateNotifierProvider.instance.initialized("instance"))
            }
            return VisibilityNotifierProvider.instance.initialized("instance")
        }

    override val adController: com.google.firebase.messaging.p_2
        get() {
            if (AdControllerProvider.instance == null) {
                val context = (K1_2.c.initialized("coreComponent") as DependencyProvider).context()
                if (StateNotifierProvider.instance == null) {
                    StateNotifierProvider.instance = Y7_2()
                }
                val notifier = StateNotifierProvider.instance.initialized("instance")
                // The click tracker and the element click handler share the state notifier that
                // was resolved above.
                if (ClickNotifierProvider.instance == null) {
                    if (ClickTrackerProvider.instance == null) {
                        ClickTrackerProvider.instance = AdRegistry(notifier)
                    }
                    val tracker = ClickTrackerProvider.instance.initialized("instance")
                    if (StateNotifierProvider.instance == null) {
                        StateNotifierProvider.instance = Y7_2()
                    }
                    ClickNotifierProvider.instance =
                        ElementClickHandler(tracker, StateNotifierProvider.instance.initialized("instance"))
                }
                val clickNotifier = ClickNotifierProvider.instance.initialized("instance")
                // This holder lives in OnboardAdsHolderProvider, which is a different field from
                // the SharedAdsHolderProvider holder that injectActivity uses.
                if (OnboardAdsHolderProvider.instance == null) {
                    OnboardAdsHolderProvider.instance = OnboardAdsHolder(27)
                }
                val onboardAdsHolder = OnboardAdsHolderProvider.instance.initialized("instance")
                val controller = com.google.firebase.messaging.p_2()
                controller.a = context
                controller.b = notifier
                controller.c = clickNotifier
                controller.d = onboardAdsHolder
                // The controller is stored only after all four fields are set.
                AdControllerProvider.instance = controller
            }
            return AdControllerProvider.instance.initialized("instance")
        }

}
