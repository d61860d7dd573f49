/*
 * Sets up Sentry in two phases. preInitialize looks up the Core component and registers a new
 * SentryComponent under "Sentry", and postInitialize must come after it. postInitialize reuses or
 * builds the cached API client, crash reporter and config held in their providers. It then applies
 * the current config and subscribes the crash reporter refresh and the report scheduling to every
 * config change.
 */
package ir.tapsell.sentry

import ad.bridge.ComponentInitializer

import android.content.Context

import providers.ApiClientProvider
import providers.CoreComponentProvider
import providers.CrashReporterProvider
import providers.EventFactoryProvider
import providers.ReportSchedulerProvider
import providers.SentryConfigProvider

import extensions.configSource
import extensions.days

import app.storage.ServiceLocator

import core.CoreComponent
import taskdefs.PeriodicTaskOptions

import ir.tapsell.core.internal.init.ComponentNotAvailableException

class SentryInitializer : ComponentInitializer() {
    lateinit var sentryComponent: SentryComponent

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        // If Core is not available, this throws before the component is created or registered.
        CoreComponentProvider.coreComponent = ServiceLocator.get(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Core")
        sentryComponent = SentryComponent()
        // registering component
        ServiceLocator.register("Sentry", SentryComponent::class.java, sentryComponent)
    }

    override fun postInitialize(context: Context) {
        // Fails early when preInitialize has not created the component
        sentryComponent
        // A cached client is reused, and only the first call builds one from Core's JSON factory
        // and HTTP client.
        val apiClient = ApiClientProvider.instance ?: run {
            val jsonParser = CoreComponentProvider.coreComponent.moshiFactory
            val httpClient = CoreComponentProvider.coreComponent.httpClient
            SentryApiClient(jsonParser, httpClient)
        }.also { ApiClientProvider.instance = it }
        // The API is recreated on each postInitialize, even when the client came from the cache.
        apiClient.api = apiClient.retrofitFactory.create("https://example.com", SentryReportApi::class.java, apiClient.moshi)

        sentryComponent
        val crashReporter = CrashReporterProvider.instance ?: run {
            val eventFactory = EventFactoryProvider.get()
            // The Sentry config is cached in its provider the same way, so later crash reporters
            // share it.
            val sentryConfig = SentryConfigProvider.instance ?: run {
                CoreComponentProvider.coreComponent
                SentryConfig(configSource())
            }.also { SentryConfigProvider.instance = it }
            SentryLogger(eventFactory, sentryConfig)
        }.also { CrashReporterProvider.instance = it }
        // The current config is applied now, because the subscription below only fires on later
        // changes.
        crashReporter.refreshFromConfig()
        val configChanges = CoreComponentProvider.coreComponent.tapsellConfig().changeListeners
        configChanges.subscribe { crashReporter.refreshFromConfig() }

        sentryComponent
        val reportScheduler = ReportSchedulerProvider.get()
        val scheduler = reportScheduler.scheduler
        val store = reportScheduler.config.config
        // Reporting is off unless enabled. When disabled, any previously scheduled periodic report
        // is cancelled. The same runs again on each config change.
        val scheduleReport = {
            if (store.getBoolean("sentryReportEnabled", false)) {
                // Without a stored interval the report runs every 7 days.
                val reportInterval = store.getTime("sentryReportInterval", days(7L))
                scheduler.schedulePeriodic(PeriodicTaskOptions(reportInterval, 1))
            } else {
                scheduler.cancelTask("tapsell_sentry_report")
            }
        }
        scheduleReport()
        // The same lambda runs on each config change, so toggling sentryReportEnabled schedules or
        // cancels the periodic report.
        configChanges.subscribe(scheduleReport)
    }
}
