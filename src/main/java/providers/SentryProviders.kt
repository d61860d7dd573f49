/*
 * Get builds each object on its first call and keeps it, taking its dependencies from the other
 * holders, so those dependencies must be ready before then.
 */
package providers

import core.CoreComponent
import ir.tapsell.sentry.ReportManager
import ir.tapsell.sentry.SentryApiClient
import ir.tapsell.sentry.SentryComponent
import ir.tapsell.sentry.SentryConfig
import ir.tapsell.sentry.SentryLogger
import ir.tapsell.sentry.SentryReporter
import extensions.configSource

// The Sentry component's objects, each kept in its holder once built.

object CoreComponentProvider {
    lateinit var coreComponent: CoreComponent
}

object ApiClientProvider {
    /**
     * This holder has no builder, so it is null until assigned.
     */
    var instance: SentryApiClient? = null
}

internal object SentryConfigProvider {
    var instance: SentryConfig? = null

    fun get(): SentryConfig = instance ?: SentryConfig(configSource()).also { instance = it }
}

internal object CrashReporterProvider {
    var instance: SentryLogger? = null
}

internal object EventFactoryProvider {
    var instance: SentryReporter? = null

    /**
     * Throws if ApiClientProvider.instance is still null or if coreComponent has not been set yet.
     */
    fun get(): SentryReporter = instance
        ?: SentryReporter(ApiClientProvider.instance!!, SentryConfigProvider.get(), CoreComponentProvider.coreComponent.context)
            .also { instance = it }
}

internal object ReportSchedulerProvider {
    var instance: ReportManager? = null

    /**
     * Building this first also builds and stores SentryConfig and SentryReporter, and it needs
     * coreComponent for the task scheduler.
     */
    fun get(): ReportManager = instance ?: ReportManager(
        SentryConfigProvider.get(), CoreComponentProvider.coreComponent.taskScheduler(), EventFactoryProvider.get(),
        SentryComponent.provideTracker().collector,
    ).also { instance = it }
}
