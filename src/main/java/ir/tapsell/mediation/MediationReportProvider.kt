/*
 * Builds a diagnostics map with three sections: counts of stored mediation reports by class, hosts
 * that went unproxied, and proxy failure counts. Each call drains the two proxy sections, so a
 * second call reports only what arrived after the first.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.report.ReportQueue
import report.SentryApi
import reporting.ReportTracker

internal class MediationReportProvider(
    val sentryManager: ReportTracker,
    private val reportRepository: ReportQueue,
    private val proxyManager: ProxyRouter
) : SentryApi {
    override fun getSessionCountMap(): Map<String, Any?> {
        val storedReports = reportRepository.reports
        val reports = storedReports.toList()
        // Groups reports by the simple name of their runtime class. For example, two reports of
        // one class and one of another give counts of 2 and 1. The report storage itself is left
        // as it is.
        val countMap: Map<String?, Int> =
            reports.groupBy { it::class.simpleName }
                .mapValues { it.value.count() }
        val storageEntry = "MediationReportsStorage" to countMap

        val notProxiedHosts = proxyManager.unproxiedHosts
        val failureCounts = proxyManager.failedProxy
        // Copied and cleared under the locks that ProxyRouter takes from network threads.
        val notProxiedReports = synchronized(notProxiedHosts) { notProxiedHosts.toList().also { notProxiedHosts.clear() } }
        val notProxiedEntry = "MediationNotProxiedDomains" to notProxiedReports
        val failureSnapshot = synchronized(failureCounts) { failureCounts.toMap().also { failureCounts.clear() } }
        // Turns the keys into strings, so this section holds only string keys.
        val failuresByKey = failureSnapshot.mapKeys {
            it.key.toString()
        }
        val proxyFailureEntry = "MediationProxyFailure" to failuresByKey
        return mapOf(storageEntry, notProxiedEntry, proxyFailureEntry)
    }
}
