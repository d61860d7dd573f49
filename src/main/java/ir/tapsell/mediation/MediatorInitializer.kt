/*
 * Brings up the mediation component in two phases. preInitialize looks up the Core, Sentry and
 * Clock components, stores them in shared holders, validates the app key from the manifest and
 * registers the mediator. It must run before postInitialize, which reads mediatorComponent and
 * those holders. postInitialize then sets up an optional proxy selector, a Sentry report provider,
 * the trusted-time client, config-change subscriptions for the mediator and the loaders, an
 * observer of shown ads, and mediation reporting. Shared objects live in static slots and are
 * created on first use, so later lookups reuse the same instance.
 */
package ir.tapsell.mediation

import android.content.Context
import app.callbacks.DispatchLambda
import app.bridge2.ValueHolder
import com.google.firebase.messaging.p_2
import environment.Environment
import common.Framework
import app.storage.ServiceLocator
import services.TapsellConfig
import ad.bridge.ComponentDescriptor
import ad.bridge.ComponentInitializer
import core.CoreComponent
import app.events.JsonConfigLambda
import io.appmetrica.analytics.impl.Vo
import io.sentry.android.replay.capture.f_2
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.core.ThreadPools
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.billboard.BillboardTask
import ir.tapsell.sentry.SentryComponent
import logging.Log2
import app.media2.MediaCodecHelper
import mediator.Mediator
import java.net.ProxySelector
import com.google.android.gms.common.GoogleApiAvailabilityLight
import reporting.MediationReportTask
import runtime.DirectExecutor
import runtime.TaskContinuationFunction
import runtime.TrustedTimeClient
import app.collections.CoreComponentHolder
import app.collections.ConfigProvider
import slots.ManifestInfoProviderSlot
import slots.ManifestInfoSlot
import app.collections.ReportMediaCodecHolder
import slots.MediationSentryListenerSlot
import slots.ProxyRouterSlot
import app.collections.ReportLocator
import app.collections.RequestManagerHolder
import app.collections.RequestStateTrackerHolder
import tasks.ContextTaskFunction
import ads.core.ComponentContextFactory
import app.support3.Duration
import java.util.concurrent.TimeUnit
import ads.core.ResultObserver

class MediatorInitializer : ComponentInitializer() {

    /**
     * Set in preInitialize; postInitialize reads its networkComponent to subscribe the loaders to
     * config changes.
     */
    lateinit var mediatorComponent: ComponentProvider

    /**
     * Read from AdNetworkDescriptors.descriptors on every access; nothing is cached here.
     */
    override val subComponents: List<ComponentDescriptor>
        get() = AdNetworkDescriptors.descriptors

    /**
     * The proxy router slot filled at the start is reused by the Sentry provider below, and
     * ReportLocator.reportComponent is shared by that provider and the reporting setup at the end.
     */
    override fun postInitialize(context: Context) {
        // Fails early when preInitialize has not run
        val component = mediatorComponent

        // Configuring proxy selector
        val proxyRouter = ProxyRouterSlot.instance
            ?: ProxyRouter(ComponentContextFactory.getComponentRegistry()).also { ProxyRouterSlot.instance = it }
        // The router's remote config is cast to TapsellConfig so its change listeners can be
        // reached; any other implementation fails here with ClassCastException.
        val proxyConfig = proxyRouter.remote as TapsellConfig
        // This is subscribed before the enabled check, so config changes are observed even when
        // proxying is off at startup.
        proxyConfig.changeListeners.subscribe(BillboardTask(proxyRouter, 3)::invoke)
        // Proxying is installed only when proxyEnabled is true (false if absent) and the router
        // holds at least one proxy; otherwise the JVM default selector is left untouched.
        if (proxyConfig.getBoolean("proxyEnabled", false) && proxyRouter.proxied.isNotEmpty()) {
            try {
                val selector = ProxySelector.getDefault()
                // The previous default, which may be null, is kept on the router as its fallback
                // before the router replaces it.
                proxyRouter.fallback = selector
                Log2.instance.debug(
                    "Proxy", "Setting proxy selector.",
                    "HasDefault" to (selector != null),
                    "Proxies" to proxyRouter.proxied.toString()
                )
                // From here on, the router serves as the process-wide selector for every
                // connection that consults ProxySelector.
                ProxySelector.setDefault(proxyRouter)
            } catch (e: Exception) {
                // If the selector cannot be replaced, the error is logged and initialization
                // continues without the proxy.
                Log2.instance.error("Proxy", "Error trying to set default proxy selector", e)
            }
        }

        // Registering sentry listener
        val sentryListener = MediationSentryListenerSlot.instance ?: MediationReportProvider(
            SentryComponent.provideTracker(),
            ReportLocator.reportComponent,
            ProxyRouterSlot.instance
                ?: ProxyRouter(ComponentContextFactory.getComponentRegistry()).also { ProxyRouterSlot.instance = it }
        ).also { MediationSentryListenerSlot.instance = it }
        // The provider is added to the collector of its own sentryManager, which it reaches
        // through itself.
        sentryListener.sentryManager.collector.providers.add(sentryListener)

        // Finalizing clock initialization: the first NTP sync, and a holder for the trusted-time client
        val clockModule = CoreComponentHolder.clockComponent.getSession()
        clockModule.initialize()
        // This holder is handed only to the success listener below, so it keeps its initial value
        // when Play services is missing, out of date, or the task fails.
        val trustedTime = ValueHolder(null, 0)
        val clockContext = context
        val availability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(clockContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // A non-zero availability code means Play services cannot be used, so the trusted-time
        // client is skipped and a readable reason is logged.
        if (availability != 0) {
            Log2.instance.warn(
                "Clock", "trusted-time client initialization skipped because gms is not available.",
                "info" to GoogleApiAvailabilityLight.getInstance().getErrorString(availability)
            )
        } else {
            val version = GoogleApiAvailabilityLight.getInstance().getApkVersion(clockContext)
            // Trusted time needs a recent Play services build
            if (version < 242335031) {
                Log2.instance.warn(
                    "Clock", "trusted-time client initialization skipped because gms out-dated!",
                    "version" to version,
                    "info" to GoogleApiAvailabilityLight.getInstance().getErrorString(availability)
                )
            } else {
                // Reached only when Play services is available and at least at the required
                // version.
                val timeClient = TrustedTimeClient(clockContext)
                val applicationContext = clockContext.applicationContext
                // The connection task is created once per client under its lock and then cached,
                // so concurrent callers share one pending request instead of starting another.
                val clientTask = synchronized(timeClient.lock) {
                    if (timeClient.cachedTask == null) {
                        timeClient.cachedTask = timeClient.connector.request(timeClient.context)
                            .continueWithTask(DirectExecutor.INSTANCE, TaskContinuationFunction(3))
                    }
                    timeClient.cachedTask!!
                }
                // When the client task completes, a follow-up task with the application context
                // runs on DirectExecutor.INSTANCE. Success feeds trustedTime, and failure goes to
                // the failure listener.
                clientTask.continueWithTask(DirectExecutor.INSTANCE, ContextTaskFunction(applicationContext, 1))
                    .addOnSuccessListener(f_2(DispatchLambda(trustedTime, 9), 7))
                    .addOnFailureListener(Vo(25))
            }
        }

        //Trigger adnetwork and ids update
        val mediator = ConfigProvider.getAdNetworkMediator()
        val updatedAdNetworks = mediator.updatedAdNetworks
        // Pending ad-network updates are applied once now. Later changes arrive through the config
        // subscription.
        if (updatedAdNetworks.isNotEmpty()) {
            mediator.applyAdNetworks(updatedAdNetworks)
        }
        (mediator.configStorage as TapsellConfig).changeListeners.subscribe(BillboardTask(mediator, 8)::invoke)

        // Initialize loaders
        val loaderComponent = component.networkComponent
        // Loaders react to later config changes, not only the state at startup.
        (loaderComponent.componentRegistry as TapsellConfig).changeListeners.subscribe(BillboardTask(loaderComponent, 7)::invoke)

        // Observe to received ads
        val codecHelper = ReportMediaCodecHolder.instance ?: MediaCodecHelper(
            RequestStateTrackerHolder.instance ?: RequestStateTracker(
                RequestManagerHolder.instance
                    ?: MediationRequestManager().also { RequestManagerHolder.instance = it }
            ).also { RequestStateTrackerHolder.instance = it }
        ).also { ReportMediaCodecHolder.instance = it }
        // The helper, its tracker and the request manager each come from their slot, or are
        // created and stored there, so the show events observed here are those of the shared
        // request state.
        codecHelper.secondary.requestStateHolder.showEvents.observe { event ->
            val info = event as AdFillInfo
            Log2.instance.info(
                "Mediator", "New ad was provided",
                "Id" to info.requestId, "Type" to info.type, "AdNetwork" to info.adNetwork
            )
            // Entries are keyed by requestId, so a second event for the same id replaces the
            // first.
            codecHelper.primary[info.requestId] = info
        }

        // Start mediation report component
        val reportComponent = ReportLocator.reportComponent
        val stateTracker = reportComponent.requestStateHolder
        val settings = reportComponent.settings
        val workScheduler = reportComponent.changeSignal
        // Falls back to 15 seconds when "mediationReportInterval" is not configured.
        val interval = settings.getDuration("mediationReportInterval", Duration(15L, TimeUnit.SECONDS))
        val executor = ThreadPools.computationPool
        // The interval and the computation pool are set on the timer before it becomes the
        // scheduler, so it is fully configured when it takes over.
        val timer = p_2()
        timer.b = interval
        timer.c = executor
        timer.d = null
        workScheduler.scheduler = timer
        ResultObserver.observeWith(workScheduler, ReportCallback(reportComponent, 0))
        workScheduler.threshold = settings.getInt(50, "mediationReportBulkCount")
        ResultObserver.observeWith(workScheduler, ReportCallback(reportComponent, 1))
        // Load and fail events from the shared request state reach the report component through
        // their own ReportCallback variants.
        stateTracker.requestStateHolder.loadEvents.observe(ReportCallback(reportComponent, 2))
        stateTracker.requestStateHolder.failEvents.observe(ReportCallback(reportComponent, 3))
        // MediationReportTask is scheduled only when reports are already waiting; an empty list
        // schedules nothing.
        if (reportComponent.reports.isNotEmpty()) {
            reportComponent.config.scheduleTaskWithOptions(MediationReportTask.options)
        }
    }

    /**
     * ServiceLocator is asked for Core, Sentry and Clock, and ComponentNotAvailableException is
     * thrown for the first one missing before any shared state is written. A missing dependency
     * therefore leaves the holders and mediatorComponent unset.
     */
    override fun preInitialize(context: Context) {
        val coreComponent = ServiceLocator.get<CoreComponent>(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Core")
        val sentryComponent = ServiceLocator.get<SentryComponent>(SentryComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")
        val clockComponent = ServiceLocator.get<SessionComponentFactory>(SessionComponentFactory::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Clock")

        // Setting mediation dependencies
        CoreComponentHolder.coreComponent = coreComponent
        CoreComponentHolder.sentryComponent = sentryComponent
        CoreComponentHolder.clockComponent = clockComponent

        //  Initializing mediator
        mediatorComponent = ComponentProvider()

        // Reading manifest metadata
        val manifestInfoProvider = ManifestInfoProviderSlot.instance ?: ManifestInfoProvider(
            ManifestInfoSlot.instance
                ?: ManifestInfo(coreComponent.appInfo()).also { ManifestInfoSlot.instance = it }
        ).also { ManifestInfoProviderSlot.instance = it }
        // metaData may be null; then appKey below is null and startup fails with
        // TapsellManifestException.
        val metaData = manifestInfoProvider.manifestInfo.metaData

        // Setting app key
        val appKey = metaData?.getString("ir.tapsell.mediation.APPLICATION_KEY", null)
        if (appKey == null) {
            Log2.instance.fatal("Tapsell", "Unable to find mediation app key in application manifest")
            throw TapsellManifestException("Unable to find mediation app key in application manifest")
        }
        // The key is either 24 hex digits or a UUID
        if (appKey.isBlank() ||
            !(Regex("^[a-fA-F0-9]{24}$").matches(appKey) ||
                Regex("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$").matches(appKey))
        ) {
            // Reached for blank keys and for keys that match neither form. For example,
            // "0123456789abcdef01234567" (24 hex digits) and
            // "01234567-89ab-cdef-0123-456789abcdef" pass, while "abc" or a 32-digit UUID without
            // dashes ends up here.
            Log2.instance.fatal("Tapsell", "Invalid mediation app key provided in application manifest")
            throw TapsellManifestException("Invalid mediation app key provided in application manifest")
        }
        // The key is stored only after both checks pass, and the mediator is registered only after
        // that, so a rejected key leaves the mediator unregistered.
        ServiceLocator.mediationAppKey = appKey

        // Initializing mediation module
        val bus = coreComponent.moshiFactory
        // Config types are registered on the core JSON factory before the mediator is exposed
        // through ServiceLocator.
        bus.configure(JsonConfigLambda.REGISTER_CONFIG_TYPES)

        // Registering module
        ServiceLocator.register("Mediator", Mediator::class.java, mediatorComponent)

        // Detecting host framework
        Environment.framework = Framework.values()
            .firstOrNull { it.name.equals("reactnative", ignoreCase = true) }
            ?: Framework.Invalid
    }


}
