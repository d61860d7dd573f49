/*
 * Hands out the report scheduler, fetched from ReportSchedulerProvider on each call.
 */
package di

import providers.ReportSchedulerProvider

internal object ReportManagerCache {
    fun requireInstance() = ReportSchedulerProvider.get()
}
