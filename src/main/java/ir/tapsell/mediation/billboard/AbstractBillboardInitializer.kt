package ir.tapsell.mediation.billboard

import ads.core.Durations
import util.Schedulers
import util.Subscriptions

import android.content.Context

import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.r2_2

import io.sentry.a2_2

import cache.ConfigCache
import callbacks.Callback
import common.EventSource
import component.CoreComponent
import defaults.DefaultHandler
import deps.DependencyHolder
import di.AdControllerProvider
import di.DependencyHolderProvider
import di.DisplayTrackerProvider
import di.EventBusProvider
import di.HolderWrapperProvider
import di.TimingProvider
import display.DisplayTracker
import handlers.EventHandler
import holders.DependencyHolders
import hooks.Hooks
import initialization.InitializationCallback
import initialization.InitializationListener
import ir.tapsell.core.CoreComponentImpl
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.ad.callback.CallbackManager
import ir.tapsell.sentry.Sentry
import keys.AppKey
import managers.CallbackManagerProvider
import mediator.MediatorComponent
import providers.ConfigCacheProvider
import reactive.Publisher
import reactive.StaticCallbacks
import adapters.AdapterRegistry
import reporters.CallbackReporterProvider
import scheduler.TaskScheduler
import store.ChangeNotifier
import store.PersistedConfigStore
import store.Tapsell
import tasks.BillboardTasks
import tasks.ConfigFetchTask
import tasks.EventSyncTask
import trackers.TrackerProvider
import tracking.Tracker

abstract class AbstractBillboardInitializer : AdapterInitializer<BillboardComponent>() {

    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Tapsell
    final override val componentType: Class<BillboardComponent> = BillboardComponent::class.java

    final override fun initialize(context: Context, config: AdNetworkConfig, listener: InitializationListener) {
        val key = config.key
        AppKey.value = key

        val configManager = (component as BillboardComponentImpl).configManager()
        val scheduler = configManager.scheduler
        val configStore = configManager.configStore
        if (configStore.getBoolean("configUpdateEnabled", false)) {
            val interval = configStore.getTime("configUpdateInterval", Durations.days(1L))
            TaskScheduler.schedulePeriodic(scheduler, ConfigFetchTask(interval, 0))
        } else {
            scheduler.cancel("billboard_config_fetch_task")
        }
        (configManager.configSource.updates as EventSource).subscribe(Callback(configManager, 20))
        (configStore.changeNotifier as ChangeNotifier).addListener(configManager::scheduleConfigCaptureTaskIfEnabled)
        scheduler.schedule(BillboardTasks.configSync)

        if (AdControllerProvider.instance == null) {
            val core = K1_2.c
                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            val appContext = (core as CoreComponentImpl).context()
            if (EventBusProvider.instance == null) {
                EventBusProvider.instance = Y7_2()
            }
            val eventBus = EventBusProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (DependencyHolders.holder == null) {
                val holderWrapper = HolderWrapperProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                DependencyHolders.holder = holderWrapper.a as DependencyHolder
            }
            val holder = DependencyHolders.holder
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            AdControllerProvider.instance = BillboardAdController(appContext, eventBus, holder)
        }
        val adController = AdControllerProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        val adEvents = adController.eventBus as Y7_2
        Subscriptions.subscribe(adEvents.a as Publisher, AdControllerCallback(adController, 0))
        Subscriptions.subscribe(adEvents.b as Publisher, AdControllerCallback(adController, 1))
        Subscriptions.subscribe(adEvents.h as Publisher, AdControllerCallback(adController, 2))
        Subscriptions.subscribe(adEvents.e as Publisher, AdControllerCallback(adController, 3))
        Subscriptions.subscribe(adEvents.j as Publisher, AdControllerCallback(adController, 4))
        Subscriptions.subscribe(adEvents.f as Publisher, AdControllerCallback(adController, 5))

        if (ConfigCacheProvider.instance == null) {
            val core = K1_2.c
                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            val appContext = (core as CoreComponentImpl).context()
            if (EventBusProvider.instance == null) {
                EventBusProvider.instance = Y7_2()
            }
            val eventBus = EventBusProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (DependencyHolders.holder == null) {
                val holderWrapper = HolderWrapperProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                DependencyHolders.holder = holderWrapper.a as DependencyHolder
            }
            val holder = DependencyHolders.holder
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (r2_2.a == null) {
                val storageCore = K1_2.c
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                val storage = (storageCore as CoreComponentImpl).storage()
                val moshiCore = K1_2.c
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                val moshi = (moshiCore as CoreComponentImpl).moshi()
                r2_2.a = PersistedConfigStore("billboard-config", storage, moshi)
            }
            val configCacheStore = r2_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            ConfigCacheProvider.instance = ConfigCache(appContext, eventBus, holder, configCacheStore)
        }
        val configCache = ConfigCacheProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        val cacheEvents = configCache.eventBus as Y7_2
        Subscriptions.subscribe(cacheEvents.a as Publisher, EventHandler(configCache, 22))

        val lifecycleHandler = (component as BillboardComponentImpl).lifecycleHandler()
        val lifecycleEvents = lifecycleHandler.b as Y7_2
        Subscriptions.subscribe(lifecycleEvents.f as Publisher, EventHandler(lifecycleHandler, 11))

        val displayHandler = (component as BillboardComponentImpl).displayHandler()
        val displayEvents = displayHandler.eventBus as Y7_2
        Subscriptions.subscribe(displayEvents.f as Publisher, EventHandler(displayHandler, 25))

        if (DisplayTrackerProvider.instance == null) {
            if (EventBusProvider.instance == null) {
                EventBusProvider.instance = Y7_2()
            }
            val eventBus = EventBusProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (DependencyHolders.holder == null) {
                val holderWrapper = HolderWrapperProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                DependencyHolders.holder = holderWrapper.a as DependencyHolder
            }
            val holder = DependencyHolders.holder
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            DisplayTrackerProvider.instance = DisplayTracker(eventBus, holder)
        }
        val displayTracker = DisplayTrackerProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        val trackerEvents = displayTracker.eventBus as Y7_2
        Subscriptions.subscribe(trackerEvents.k as Publisher, DisplayTrackerCallback(displayTracker, 0))

        val eventReporter = (component as BillboardComponentImpl).eventReporter()
        val reporterConfig = eventReporter.configStore
        val reporterEvents = eventReporter.eventBus
        val eventDebouncer = eventReporter.debouncer
        eventDebouncer.setDebounceTime(reporterConfig.getTime("eventDebounceTime", Durations.millis(300L)))
        Subscriptions.subscribe(eventDebouncer, EventReporterCallback(eventReporter, 0))
        Subscriptions.subscribe(reporterEvents.c as Publisher, EventReporterCallback(eventReporter, 1))
        Subscriptions.subscribe(reporterEvents.j as Publisher, EventReporterCallback(eventReporter, 2))
        Subscriptions.subscribe(reporterEvents.d as Publisher, EventReporterCallback(eventReporter, 3))
        Subscriptions.subscribe(reporterEvents.k as Publisher, EventReporterCallback(eventReporter, 4))
        if (!eventReporter.pendingEvents.isEmpty()) {
            val reporterScheduler = eventReporter.scheduler
            val retryCount = reporterConfig.getInt(2, "eventRequestRetryCount")
            reporterScheduler.schedule(EventSyncTask(retryCount))
        }

        if (CallbackManagerProvider.instance == null) {
            if (EventBusProvider.instance == null) {
                EventBusProvider.instance = Y7_2()
            }
            val eventBus = EventBusProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (TrackerProvider.instance == null) {
                TrackerProvider.instance = Tracker(eventBus)
            }
            val tracker = TrackerProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (DependencyHolders.holder == null) {
                val holderWrapper = HolderWrapperProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                DependencyHolders.holder = holderWrapper.a as DependencyHolder
            }
            val holder = DependencyHolders.holder
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            val timingManager = TimingProvider.timing()
            if (K1_2.c == null) {
                throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            }
            val taskScheduler = Schedulers.taskScheduler()
            CallbackManagerProvider.instance = CallbackManager(eventBus, tracker, holder, timingManager, taskScheduler)
        }
        val callbackManager = CallbackManagerProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        val callbackEvents = callbackManager.eventBus
        Subscriptions.subscribe(callbackEvents.a as Publisher, EventHandler(callbackManager, 16))

        val callbackReporter = CallbackReporterProvider.get()
        val reportDebouncer = callbackReporter.debouncer
        val reportConfig = callbackReporter.configStore
        reportDebouncer.setDebounceTime(reportConfig.getTime("callbackReportDebounceTime", Durations.seconds(3L)))
        Subscriptions.subscribe(reportDebouncer, EventHandler(callbackReporter, 17))
        if (!callbackReporter.persistedCallbacks.isEmpty()) {
            callbackReporter.scheduler.schedule(BillboardTasks.callbackReport)
        }

        val registry = createAdapterRegistry()
        (listener as InitializationCallback).onInitialized(registry)
    }

    abstract fun createAdapterRegistry(): AdapterRegistry

    final override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent,
    ): BillboardComponent {
        if (Tapsell.getComponent(Sentry::class.java) == null) {
            throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")
        }
        (core as CoreComponentImpl).moshi().enhance(StaticCallbacks.moshiAdapters)
        K1_2.c = core
        if (DependencyHolderProvider.instance == null) {
            DependencyHolderProvider.instance = DependencyHolder(27)
        }
        val holder = DependencyHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        // The shared dependency holder is published through a wrapper for later lookups
        val holderWrapper = a2_2()
        holderWrapper.a = holder
        HolderWrapperProvider.instance = holderWrapper
        Hooks.handler = DefaultHandler(20)
        return BillboardComponentImpl()
    }
}
