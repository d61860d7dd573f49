/*
 * Sets up the billboard ad network when the mediator hands it a config. It stores the app key and
 * ties config fetching to the config's settings. It starts the singleton holders that show ads. It
 * then connects streams from the shared notifier to an ad dispatcher, the event reporter and the
 * callback reporter. Debounce delays and retry counts are read from the billboard config, with
 * fallbacks. buildComponent runs separately: it requires Sentry and registers JSON types.
 * Subclasses supply only the adapter registry that initialize hands to the listener on success.
 */
package ir.tapsell.mediation.billboard

import ads.core.Durations

import android.content.Context

import app.adinit.InitResultHandler
import app.ads.AdDispatcher
import app.callbacks.DispatchLambda as EventHandler
import app.events.JsonConfigLambda
import app.storage.ServiceLocator
import common.TriggerRegistrarFactory
import components.BillboardComponents
import core.CoreComponent
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.ad.callback.CallbackReporter
import ir.tapsell.sentry.SentryComponent
import keys.AppKey
import mediator.Mediator
import registry.RegistryHolder
import adapters.AdapterRegistry
import taskdefs.PeriodicTaskOptions
import tasks.BillboardTasks
import tasks.EventSyncTask
import tracking.AdRegistry

abstract class AbstractBillboardInitializer : AdapterInitializer<BillboardComponent>() {

    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Tapsell
    final override val componentType: Class<BillboardComponent> = BillboardComponent::class.java

    final override fun initialize(context: Context, config: AdNetworkConfig, listener: InitResultHandler) {
        val key = config.key
        // The key goes into a global holder instead of being passed to the objects built below.
        AppKey.value = key

        val configStore = BillboardHolders.config
        // The check runs once now and again on every config change, so switching
        // 'configUpdateEnabled' starts or cancels the periodic fetch while the app runs.
        scheduleConfigCaptureTaskIfEnabled()
        configStore.changeListeners.subscribe(::scheduleConfigCaptureTaskIfEnabled)
        // A one-off config sync is scheduled whatever that flag says.
        BillboardHolders.tasks.scheduleTaskWithOptions(BillboardTasks.configSync)

        // The controller runs the hub's show commands (init, resume, next page, pause, show
        // failure, destroy) from its construction on.
        BillboardHolders.controller
        // The back-button handlers and orientation listeners drop an ad's entries as it is destroyed.
        BillboardHolders.backButtons
        BillboardHolders.orientation

        val appContext = BillboardHolders.core.context
        val eventBus = BillboardHolders.notifier
        val holder = BillboardHolders.ads
        val configCache = AdDispatcher(appContext, eventBus, holder, configStore)
        val cacheEvents = eventBus
        // Draw events from the shared notifier are forwarded to this dispatcher.
        cacheEvents.drawEvents.observe(EventHandler(configCache, 22)::invoke)

        val eventReporter = BillboardHolders.events
        val reporterConfig = eventReporter.billboardConfig
        val reporterEvents = eventBus
        val eventDebouncer = eventReporter.changeNotifier
        // With no 'eventDebounceTime' in the config, the delay is 300 ms.
        eventDebouncer.setDelay(reporterConfig.getTime("eventDebounceTime", Durations.ofMillis(300L)))
        // The debounced change signal and four notifier streams (impression, show failure, click,
        // dismiss) all reach the same reporter, each through its own dispatcher numbered 0 to 4.
        eventDebouncer.observe(EventDispatcher2(eventReporter, 0))
        reporterEvents.impressionEvents.observe(EventDispatcher2(eventReporter, 1))
        reporterEvents.showFailureEvents.observe(EventDispatcher2(eventReporter, 2))
        reporterEvents.clickEvents.observe(EventDispatcher2(eventReporter, 3))
        reporterEvents.dismissEvents.observe(EventDispatcher2(eventReporter, 4))
        // Events already queued at startup get a sync task at once, using 'eventRequestRetryCount'
        // retries, or 2 when that key is absent.
        if (!eventReporter.pendingEvents.isEmpty()) {
            val reporterScheduler = eventReporter.host
            val retryCount = reporterConfig.getInt(2, "eventRequestRetryCount")
            reporterScheduler.scheduleTaskWithOptions(EventSyncTask(retryCount))
        }

        // The registry is shared process-wide. The first initialize creates it on this notifier,
        // and later calls reuse that instance.
        val tracker = RegistryHolder.instance ?: AdRegistry(eventBus).also { RegistryHolder.instance = it }
        val callbackManager = CallbackReporter(eventBus, tracker, holder, TriggerRegistrarFactory.create(), BillboardHolders.tasks)
        val callbackEvents = callbackManager.adStateNotifier
        callbackEvents.drawEvents.observe(EventHandler(callbackManager, 16)::invoke)

        val callbackReporter = BillboardComponents.components
        val reportDebouncer = callbackReporter.events
        val reportConfig = callbackReporter.billboardConfig
        // Callback reports debounce for 3000 ms by default. Each debounced signal schedules a
        // report task, and reports already queued get one scheduled immediately below.
        reportDebouncer.setDelay(reportConfig.getTime("callbackReportDebounceTime", Durations.ofMillis(3000L)))
        reportDebouncer.observe { callbackReporter.globalComponents.scheduleTaskWithOptions(BillboardTasks.callbackReport) }
        if (!callbackReporter.callbackReports.isEmpty()) {
            callbackReporter.globalComponents.scheduleTaskWithOptions(BillboardTasks.callbackReport)
        }

        // Success is reported only after all the wiring above. An exception earlier propagates and
        // the listener is never called.
        val registry = createAdapterRegistry()
        listener.reportSuccess(registry)
    }

    /** The periodic config fetch follows 'configUpdateEnabled' (off when absent) and 'configUpdateInterval'. */
    private fun scheduleConfigCaptureTaskIfEnabled() {
        val scheduler = BillboardHolders.core.taskScheduler()
        val configStore = BillboardHolders.config
        if (configStore.getBoolean("configUpdateEnabled", false)) {
            val interval = configStore.getTime("configUpdateInterval", Durations.of(1L))
            scheduler.schedulePeriodic(PeriodicTaskOptions(interval, 0))
        } else {
            // Cancelling by task name covers a flag that was turned off after the periodic task
            // had been scheduled.
            scheduler.cancelTask("billboard_config_fetch_task")
        }
    }

    /**
     * Whatever this returns is what initialize reports to the listener as its result.
     */
    abstract fun createAdapterRegistry(): AdapterRegistry

    final override fun buildComponent(
        core: CoreComponent,
        mediator: Mediator,
    ): BillboardComponent {
        // Without a Sentry component, building stops here and no billboard component is created.
        if (ServiceLocator.get(SentryComponent::class.java) == null) {
            throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")
        }
        // Billboard JSON types are registered on the core's factory before the component exists.
        core.moshiFactory.configure(JsonConfigLambda.REGISTER_BILLBOARD_TYPES)
        return BillboardComponentImpl()
    }
}
