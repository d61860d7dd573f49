package adapters

import adtypes.AdEventListener2
import android.app.Activity
import app.mediation2.BannerAdRequest
import views.FrameContainer

/** A banner is shown in the app's container and stays until it is destroyed. */
abstract class BaseBannerAdapter : NetworkAdapter<BannerAdRequest>(AdEventListener2.BANNER) {
    abstract fun show(id: String, container: FrameContainer, activity: Activity, callback: AdResultListener)

    abstract fun destroy(id: String)
}
