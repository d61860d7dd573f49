/*
 * Adds one entry, "Session Count", to report data: the stored session number plus one.
 */
package ir.tapsell.session

import reporting.ReportTracker
import report.SentryApi

class SessionCountProvider(
    val sessionIdProvider: SessionNumberStore,
    val tracker: ReportTracker
): SentryApi {
    override fun getSessionCountMap(): Map<String, Any?> {
        // With no stored number (-1) this gives 0.
        val prevSessions = sessionIdProvider.sessionNumber + 1
        return mapOf("Session Count" to prevSessions)
    }
}
