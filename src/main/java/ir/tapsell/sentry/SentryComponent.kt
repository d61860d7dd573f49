/*
 * Acts as the registered Sentry component. Its companion holds one ReportTracker, built on the
 * first provideTracker call together with a ReportDataCollector.
 */
package ir.tapsell.sentry

import ad.bridge.ComponentInterface

import reporting.ReportDataCollector
import reporting.ReportTracker

class SentryComponent : ComponentInterface
{
    companion object
    {
        // Both fields live in the companion, so every SentryComponent instance shares the same
        // tracker and collector.
        private var tracker: ReportTracker? = null
        private var collector: ReportDataCollector? = null

        // Built lazily and cached. The collector is also created once and kept for reuse.
        fun provideTracker() : ReportTracker =
                tracker
                    ?: ReportTracker(
                        collector
                            ?: ReportDataCollector().also()
                            {
                                collector = it
                            },
                    ).also()
                    {
                        tracker = it
                    }
    }
}
