package ir.tapsell.mediation

import ir.tapsell.mediation.report.ReportQueue
import report.SentryApi
import reporting.ReportTracker

/**
 * The Mediator's part of the periodic Sentry report, added to [sentryManager]'s collector when the
 * Mediator starts: the ad reports still pending and the proxy failures so far.
 */
internal class MediationSentryListener(
    val sentryManager: ReportTracker,
    private val reportComponent: ReportQueue,
    private val proxyRouter: ProxyRouter
) : SentryApi {
    override fun getSessionCountMap(): Map<String, Any?> =
        mapOf("Pending Ad Reports" to reportComponent.reports.size, "Proxy Failures" to proxyRouter.failedProxy.toString())
}
