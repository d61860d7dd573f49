package adapters

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.report.ReportQueue

/**
 * What the network adapter tells of a banner ad the mediator shows from [fillInfo]: each event goes
 * on to the show's [listener].
 */
internal class BannerShowListener(
    fillInfo: AdFillInfo,
    private val listener: AdResultListener,
    reporter: ReportQueue
) : AdResultListener {
    override fun reportAdOpened() = listener.reportAdOpened()

    override fun reportAdClicked() = listener.reportAdClicked()

    override fun onAdShowFailed(message: String) = listener.onAdShowFailed(message)

    override fun onShown() = listener.onShown()

    override fun onHidden() = listener.onHidden()
}
