/*
 * Hands out the fill data of a loaded ad so it can be shown, at most once per ad id, and picks the
 * network adapter that will display it. takeFillInfo guards and looks up the ad's state, and
 * createAdDisplay then finds the adapter for that network and ad type.
 */
package ir.tapsell.mediation

import adapters.NetworkAdapter
import android.util.Log
import adtypes.AdEventListener2
import adapters.AdShowCallback
import app.media2.MediaCodecHelper
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.report.ReportQueue
import layout.NativeLayoutInflater

internal class AdShower(
    val adStateHolder: MediaCodecHelper,
    val adapterProvider: AdNetworkManager,
    nativeLayoutInflater: NativeLayoutInflater,
    val reporter: ReportQueue
) {
    /**
     * Ids already handed out. An id is added only after a successful lookup, so an unknown id can
     * be tried again later.
     */
    private val shownAdIds = ArrayList<String>()


    fun takeFillInfo(callback: AdShowCallback, adId: String): AdFillInfo? {
        if (adId in shownAdIds) {
            callback.onAdShowFailed("The ad has already been shown.")
            return null
        }
        // Reads the id-to-fill map held in adStateHolder.first. A missing id gives null, and in
        // that case the callback is not called; only the log line is written.
        val adState = (adStateHolder.first as Map<*, *>)[adId] as AdFillInfo?
        if (adState != null) {
            shownAdIds.add(adId)
            return adState
        } else {
            Log.e("Tapsell", "Show ad was invoked with an invalid ad id.")
            return null
        }
    }

    fun createAdDisplay(
        adNetwork: AdNetwork.Name, adType: AdEventListener2
    ): NetworkAdapter<*> {
        val availability = adapterProvider.getAvailability(adNetwork, adType)
        // Any availability other than AvailableAdapterState ends in an exception, never a null
        // adapter.
        if (availability is AvailableAdapterState) {
            return availability.adapter
        } else {
            throw TapsellException("Internal Error occurred in Tapsell trying to show an ad with type: $adType")
        }
    }
}
