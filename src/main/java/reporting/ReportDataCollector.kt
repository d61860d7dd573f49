package reporting

import report.SentryApi

/**
 * The providers whose counts go into the periodic Sentry report, in the order they joined.
 */
class ReportDataCollector {
    val providers: MutableList<SentryApi> = java.util.concurrent.CopyOnWriteArrayList()
}
