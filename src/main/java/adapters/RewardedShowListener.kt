package adapters

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.ReportQueue

/**
 * What the network adapter tells of a rewarded ad the mediator shows from [fillInfo]: each event,
 * as for an interstitial, and the reward too, goes on to the show's [listener].
 */
internal class RewardedShowListener(
    fillInfo: AdFillInfo,
    private val listener: RewardedShowCallback,
    reporter: ReportQueue
) : FullscreenShowListener(fillInfo, listener, reporter), RewardedShowCallback {
    override fun onRewarded() = listener.onRewarded()
}
