package adapters

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.ReportQueue

/** A shown ad's listener that knows the ad's fill and the report queue its revenue goes to. */
internal interface AdFillHolder {
    val adFillInfo: AdFillInfo
    val reporter: ReportQueue
}
