package onboard

import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BillboardController
import ir.tapsell.mediation.billboard.FullScreenAdContainer

/** The billboard ads being shown, by ad id: each one's controller. */
class OnboardAdsHolder {
    val ads = LinkedHashMap<String, BillboardController>()

    /** Takes a loaded full-screen ad to show in [layout]. */
    fun registerBillboardAd(adId: String, placement: AdPlacement, layout: FrameLayout) {
        ads[adId] = FullScreenAdContainer(placement, layout)
    }
}
