package reporting

/**
 * The Sentry component's report tracker (the role that app.compat.MultiTypeWrapper plays as its
 * kind 28): it holds the [collector] that the components add their report providers to.
 */
class ReportTracker(val collector: ReportDataCollector)
