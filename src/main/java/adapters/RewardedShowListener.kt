package adapters

import completion.CompletionState
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.ReportQueue

/**
 * What the network adapter tells of a rewarded ad the mediator shows from [fillInfo]: each event,
 * the reward too, goes on to the show's [listener].
 */
internal class RewardedShowListener(
    fillInfo: AdFillInfo,
    private val listener: RewardedShowCallback,
    reporter: ReportQueue
) : RewardedShowCallback {
    override fun reportAdOpened() = listener.reportAdOpened()

    override fun reportAdClicked() = listener.reportAdClicked()

    override fun onAdShowFailed(message: String) = listener.onAdShowFailed(message)

    override fun reportClosed(completionState: CompletionState) = listener.reportClosed(completionState)

    override fun onRewarded() = listener.onRewarded()
}
