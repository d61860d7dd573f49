package report

/**
 * A source of counts for the periodic Sentry report.
 */
interface SentryApi {
    fun getSessionCountMap(): Map<String, Any?>
}
