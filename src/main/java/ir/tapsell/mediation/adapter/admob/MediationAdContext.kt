/*
 * Adapts AdMob app open ads to the mediation's app-open adapter contract. load fans each requested
 * id out to its own MediationAdTask on the secondary executor. show later looks the loaded
 * AppOpenAd up in pendingRequests by that same id and hands it, the callback and the activity to a
 * DispatchLambda on the same executor.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.BaseAppOpenAdapter
import adapters.InterstitialShowCallback
import adtypes.AdEventListener2
import app.adapter.DelegatingAdapter
import ad.bridge.DispatchLambda
import android.app.Activity
import android.content.Context
import app.collections.executeOnSecondary
import com.google.android.gms.ads.appopen.AppOpenAd
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import requests.AdRequestListener
import requests.AppOpenAdRequest

class MediationAdContext(val context: Context?, val adRequestStateAdapter: DelegatingAdapter) : BaseAppOpenAdapter() {
    /**
     * show casts each value to AppOpenAd?, so anything else stored under an id throws
     * ClassCastException instead of AdNotFoundException.
     */
    val pendingRequests = LinkedHashMap<String, Any?>()

    /** One secondary-thread task per requested id (MediationAdTask kind 1). */
    override fun load(request: AppOpenAdRequest, activity: Activity?, callback: AdRequestListener) {
        request.ids.forEach {
            executeOnSecondary(MediationAdTask(activity, this, request, it, callback, 1))
        }
    }

    /** Shows the app open ad loaded under [id] as the other full-screen formats are shown. */
    override fun show(id: String, activity: Activity, callback: InterstitialShowCallback) {
        val ad = pendingRequests[id] as AppOpenAd? ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.APP_OPEN,
            id
        )
        executeOnSecondary(DispatchLambda(ad, 9, callback, activity))
    }
}
