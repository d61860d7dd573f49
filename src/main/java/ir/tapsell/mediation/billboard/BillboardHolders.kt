package ir.tapsell.mediation.billboard

import onboard.ads
import app.bridge3.TaggedDelegate
import app.collections.TelephonyHolder
import app.compat.MultiTypeWrapper
import app.core.ContextHolder
import app.core.TelephonyProvider
import app.dispatch4.DispatchHolder
import app.storage.ServiceLocator
import com.google.android.gms.internal.ads.Y7_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import core.CoreComponent
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.ThreadPools
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import logging.Log2
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import di.NetworkCourierProvider
import loading.AdSource
import loading.PlacementLoader
import placements.PlacementCache
import network.EventNetwork
import repository.BillboardRepository
import onboard.OnboardAdsHolder
import com.reactnativecommunity.geolocation.p_2
import services.TapsellConfig
import support.VisibilityNotifier
import utils.DispatcherHolder

/**
 * The billboard's shared instances, each built on first use from the core component and kept for
 * every later reader.
 */
internal object BillboardHolders {
    @JvmField var billboardConfig: TapsellConfig? = null
    @JvmField var dispatcher: DispatchHolder? = null
    @JvmField var eventNetwork: EventNetwork? = null
    @JvmField var onboardAds: OnboardAdsHolder? = null
    @JvmField var eventRecorder: EventRecorder? = null
    @JvmField var adSource: AdSource? = null
    @JvmField var backButtonHandlers: p_2? = null
    @JvmField var orientationNotifier: VisibilityNotifier? = null
    @JvmField var adController: AdResources? = null
    @JvmField var placementCache: PlacementCache? = null
    @JvmField var placementLoader: MultiTypeWrapper? = null
    @JvmField var eventTracker: TaggedDelegate? = null

    val core: CoreComponent
        get() = ServiceLocator.get(CoreComponent::class.java)
            ?: throw TapsellException("Could not obtain Tapsell component Core")

    /** The billboard's own remote config, stored under "billboard-config". */
    val config: TapsellConfig
        get() = billboardConfig ?: TapsellConfig(
            core.storage(),
            core.moshiFactory.adapter<Map<String, Any?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            ) as JsonAdapter<Map<String, Any?>>,
            "billboard-config"
        ).also { billboardConfig = it }

    val tasks: DispatchHolder
        get() = dispatcher ?: DispatchHolder(core.taskScheduler()).also { dispatcher = it }

    val network: EventNetwork
        get() = eventNetwork ?: EventNetwork(
            core.configStore.create(
                config.getString("eventApiBaseUrl", "https://event.tapsell.ir/"),
                EventApi::class.java,
                core.moshiFactory
            )
        ).also { eventNetwork = it }

    /** The ad-state hub, shared with the elements (DispatcherHolder). */
    val notifier: Y7_2
        get() = DispatcherHolder.instance ?: Y7_2().also { DispatcherHolder.instance = it }

    val ads: OnboardAdsHolder
        get() = onboardAds ?: OnboardAdsHolder(27).also { onboardAds = it }

    val backButtons: p_2
        get() = backButtonHandlers ?: p_2(notifier).also { backButtonHandlers = it }

    val orientation: VisibilityNotifier
        get() = orientationNotifier ?: VisibilityNotifier(notifier).also { orientationNotifier = it }

    /** The shown ads' controller (AdResources' controller role), running the hub's commands. */
    val controller: AdResources
        get() = adController ?: runCommands(AdResources(core.context, notifier, ads)).also { adController = it }

    /**
     * Runs the hub's show commands (init, resume, next page, pause, show failure, destroy) on the ads
     * that [controller] holds, through [AdCommandHandler]. The commands touch the ads' views, so they
     * run on the main thread; a command for an ad the controller does not hold, or in a state that
     * forbids it, is logged.
     */
    fun runCommands(controller: AdResources): AdResources {
        val eventBus = controller.attributes as Y7_2
        listOf(eventBus.drawEvents, eventBus.resumeEvents, eventBus.pageDismissEvents, eventBus.pauseEvents, eventBus.showFailureEvents, eventBus.destroyEvents).forEachIndexed { command, events ->
            events.observe { argument: Any ->
                ThreadPools.uiPool.execute {
                    try {
                        AdCommandHandler(controller, command)(argument)
                    } catch (e: IllegalAdStateException) {
                        Log2.logger.error("Billboard", "Show", e.message ?: "Invalid ad command", e)
                    }
                }
            }
        }
        return controller
    }

    val events: EventRecorder
        get() = eventRecorder ?: EventRecorder(
            tasks, network, config, notifier, ads, telephony(), core.moshiFactory, core.preferenceStore()
        ).also { eventRecorder = it }

    /** The ad server's api, at 'serveApiBaseUrl'. */
    val api: AdLoadApi
        get() = core.configStore.create(
            config.getString("serveApiBaseUrl", "https://serve.tapsell.ir/"),
            AdLoadApi::class.java,
            core.moshiFactory
        )

    /** The loader, on the ad server at 'serveApiBaseUrl'. */
    val adLoader: AdSource
        get() = adSource ?: BillboardRepository(api).let { AdSource(it, ConfigFetcher(core, it, config)) }.also { adSource = it }

    /** The loaded ads until each is shown, shared by the loaders and the format adapters' shows. */
    val placements: PlacementCache
        get() = placementCache ?: PlacementCache().also { placementCache = it }

    /** The batched loader of the interstitial and banner adapters, keeping each loaded ad in [placements]. */
    val loader: MultiTypeWrapper
        get() = placementLoader ?: MultiTypeWrapper(PlacementLoader(ContextHolder().apply {
            first = AdViewFactory
            second = NetworkCourierProvider.get()
            third = api
        }, placements)).also { placementLoader = it }

    /** The format adapters' shared notifier of their ads' events, on the hub. */
    val tracker: TaggedDelegate
        get() = eventTracker ?: TaggedDelegate(notifier).also { eventTracker = it }

    private fun telephony(): TelephonyProvider = TelephonyHolder.instance ?: TelephonyProvider(
        ServiceLocator.get(SessionComponentFactory::class.java)!!.getSession(), 5, core.context
    ).also { TelephonyHolder.instance = it }
}
