/*
 * Loads and shows legacy rewarded ads through one shared adaptationManager. Load posts one
 * MediationAdTask per requested id to the main thread, each with the same zone and callback. Show
 * succeeds only for ids present in that manager's requests map.
 */
package ir.tapsell.mediation.adapter.legacy

import adapters.BaseRewardedAdapter
import adapters.RewardedShowCallback
import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import adtypes.AdEventListener2
import requests.AdRequestListener
import requests.RewardedAdRequest
import app.mediation.MediationTask
import threads.MainThread

class LegacyRewardedAdapter(val context: Context) : BaseRewardedAdapter() {
  val adaptationManager = AdProviderState(AdEventListener2.REWARDED)

  override fun load(
      request: RewardedAdRequest,
      activity: Activity?,
      requestCallback: AdRequestListener
    ) {
    for (id in request.ids) {
      // Each task uses the activity when one is given, and otherwise the adapter's own context.
      val loadContext: Context = activity ?: context
      val zoneId = request.zoneId
      MainThread.post(MediationAdTask(loadContext, zoneId, adaptationManager, requestCallback, id))
    }
  }

  @Throws(AdNotFoundException::class)
  override fun show(
      id: String,
      activity: Activity,
      displayCallback: RewardedShowCallback,
    ) {
    val adInfo = adaptationManager.requests[id]
    if (adInfo != null) {
      MainThread.post(MediationTask(15, activity, adInfo, displayCallback, adaptationManager))
    } else {
      // An unknown id is thrown to the caller, so displayCallback is never told of it.
      throw AdNotFoundException(AdNetwork.Name.Legacy, adaptationManager.type, id)
    }
  }
}
