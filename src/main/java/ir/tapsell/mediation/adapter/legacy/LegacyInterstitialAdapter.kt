/*
 * Interstitial adapter for the legacy network that keeps request state in one AdProviderState
 * tagged INTERSTITIAL. load passes the zone id, that state and the callback to one
 * secondary-thread task per id. show looks the id up in the state's requests map and passes the
 * entry, activity, callback and state to a MediationTask on the secondary thread.
 */
package ir.tapsell.mediation.adapter.legacy

import adapters.BaseInterstitialAdapter
import adapters.InterstitialShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import requests.AdRequestListener
import requests.InterstitialAdRequest
import app.collections.executeOnSecondary
import app.mediation.MediationTask

internal class LegacyInterstitialAdapter(val context: Context) : BaseInterstitialAdapter() {
    /**
     * The one state object given to every load task and read by show; show finds an id only if its
     * entry is in this instance's requests map.
     */
    val adaptation = AdProviderState(AdEventListener2.INTERSTITIAL)

    override fun load(
        request: InterstitialAdRequest,
        activity: Activity?,
        callback: AdRequestListener
    ) {
        // When an activity is given it is used as the Context for load tasks; with a null activity
        // the constructor's context is used.
        val appContext = activity ?: context
        val zoneId = request.zoneId
        // One secondary-thread task per requested id, so an empty list loads nothing.
        request.ids.forEach {
            executeOnSecondary(MediationAdTask(appContext, zoneId, adaptation, callback, it))
        }
    }

    override fun show(id: String, activity: Activity, callback: InterstitialShowCallback) {
        val state = adaptation
        // Only ads recorded in adaptation.requests can be shown; other ids throw with the state's
        // ad type.
        val adInfo = state.requests[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Legacy,
            state.type,
            id
        )
        // 15 is the task code passed for showing; the state goes along with the stored entry.
        executeOnSecondary(MediationTask(15, activity, adInfo, callback, state))
    }

}
