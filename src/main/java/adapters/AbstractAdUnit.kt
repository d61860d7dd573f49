/*
 * Builds a closed-impression report from the fill info, an app id taken from the report queue, the
 * app version, the current time and a random id, queues it, then passes the completion state to
 * the callback through executeOnSecondary. Both listener properties return that same callback, so
 * event and ad notifications reach one object.
 */
package adapters

import adapi.AdCallback
import adapi.AdListener
import adstate.CompletionState
import ads.core.AppStatusParser
import ads.core.Durations
import app.collections.AppVersion
import app.collections.executeOnSecondary
import app.storage.RemoteConfig
import app.support3.RandomIds
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.Report.Impression.Closed

/**
 * Base ad unit that reports closed impressions and passes the completion state on to its callback.
 */
abstract class AbstractAdUnit(
    fillInfo: AdFillInfo,
    open val callback: AdCallback,
    reportQueue: ir.tapsell.mediation.report.a_2,
) : RemoteConfig(
    fillInfo,
    callback,
    reportQueue,
),
    AdUnit {

    override val eventListener: AdListener
        get() = callback

    override val adListener: AdListener
        get() = callback

    /**
     * The report is queued before the callback step starts, so the closed record is enqueued
     * whatever the callback later does.
     */
    fun reportClosed(completionState: CompletionState) {
        val report = Closed(
            fillInfo.a,
            fillInfo.c,
            fillInfo.b,
            AppStatusParser.getAppId(reportQueue.c),
            fillInfo.h,
            fillInfo.e,
            fillInfo.f,
            fillInfo.g,
            completionState,
            AppVersion.current(),
            Durations.currentTime(),
            RandomIds.randomUuid(),
        )
        reportQueue.a(report)

        if (callback != null) {
            executeOnSecondary(
                ir.tapsell.mediation.j_2(
                    callback,
                    completionState,
                    1,
                ),
            )
        }
    }
}
