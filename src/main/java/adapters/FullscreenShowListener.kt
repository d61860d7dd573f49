package adapters

import completion.CompletionState
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.ReportQueue

/**
 * What the network adapter tells of an app-open or interstitial ad the mediator shows from
 * [fillInfo]: each event goes on to the show's [listener].
 */
internal open class FullscreenShowListener(
    fillInfo: AdFillInfo,
    private val listener: InterstitialShowCallback,
    reporter: ReportQueue
) : InterstitialShowCallback {
    override fun reportAdOpened() = listener.reportAdOpened()

    override fun reportAdClicked() = listener.reportAdClicked()

    override fun onAdShowFailed(message: String) = listener.onAdShowFailed(message)

    override fun reportClosed(completionState: CompletionState) = listener.reportClosed(completionState)
}
