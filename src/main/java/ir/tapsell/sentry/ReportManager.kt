package ir.tapsell.sentry

import reporting.ReportDataCollector
import scheduler.TaskScheduler
import java.util.concurrent.atomic.AtomicInteger

/**
 * The periodic Sentry report: its config and schedule, the [reporter] that sends it and the
 * providers that fill it; [reportCount] counts the reports built in this process.
 */
internal class ReportManager(
    val config: SentryConfig,
    val scheduler: TaskScheduler,
    val reporter: SentryReporter,
    val reportDataCollector: ReportDataCollector,
) {
    private val count = AtomicInteger()

    val reportCount: Int get() = count.incrementAndGet()
}
