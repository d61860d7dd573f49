package onboard

import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BillboardController
import app.adapter.DelegatingAdapter

/** The billboard ads being shown, by ad id: each one's controller. */
class OnboardAdsHolder {
    val ads = LinkedHashMap<String, BillboardController>()

    /** Takes a loaded ad to show in [layout], under the controller of its type. */
    fun registerBillboardAd(adId: String, placement: AdPlacement, layout: FrameLayout) {
        DelegatingAdapter(ads, 0).registerBillboardAd(adId, placement, layout)
    }
}
