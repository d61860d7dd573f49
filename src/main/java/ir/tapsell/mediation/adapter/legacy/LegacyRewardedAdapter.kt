package ir.tapsell.mediation.adapter.legacy

import adapters.AdShowCallback
import adapters.BaseAdapter
import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import adtypes.AdEventListener2
import app.mediation2.AdNetworkRequestCallback
import requests.LoadRequest
import app.mediation.MediationTask
import threads.MainThread

class LegacyRewardedAdapter(val context: Context) : BaseAdapter() {
  val adaptationManager = AdProviderState(AdEventListener2.REWARDED)

  override fun load(
      request: LoadRequest,
      activity: Activity?,
      requestCallback: AdNetworkRequestCallback
    ) {
    // One task is posted per id. An empty id list posts nothing and never invokes requestCallback.
    for (id in request.ids) {
      // A given activity is used instead of the adapter's context.
      val loadContext: Context = activity ?: context
      val zoneId = request.zoneId
      MainThread.post(MediationAdTask(loadContext, zoneId, adaptationManager, requestCallback, id))
    }
  }

  @Throws(AdNotFoundException::class)
  override fun show(
      id: String,
      activity: Activity?,
      displayCallback: AdShowCallback,
    ) {
    // Only ids recorded in adaptationManager.requests can be shown. An unknown id throws
    // synchronously, before anything is posted.
    val adInfo = adaptationManager.requests[id]
    if (adInfo != null) {
      MainThread.post(MediationTask(15, activity, adInfo, displayCallback, adaptationManager))
    } else {
      throw AdNotFoundException(AdNetwork.Name.Legacy, adaptationManager.type, id)
    }
  }
}
