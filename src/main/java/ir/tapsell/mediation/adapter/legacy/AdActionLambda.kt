/*
 * Runs one ad action, chosen by kind, for adId each time it is invoked. Kinds 0 and 1 report a
 * native click or impression through the legacy component's state store. Kind 2 logs a JS failure.
 * Kinds 3 and 4 destroy a banner or native display. Kinds 5 to 8 show app open, interstitial,
 * native and rewarded ads. Each branch first fetches its component, mediator or activity, and a
 * null result makes that branch do nothing further, apart from a log from ServiceLocator's
 * branches.
 */
package ir.tapsell.mediation.adapter.legacy

import functions.Producer
import adapters.BaseBannerAdapter
import adapters.BaseNativeAdapter
import android.util.Log
import app.callback.CallbackDispatcher
import app.storage.ServiceLocator
import ad.bridge.DispatchLambda
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.AdShower
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ComponentProvider
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.AdFillCallback
import logging.Log2
import lookup.Lookups
import registry.MediationContract
import adtypes.AdEventListener2
import app.core.JsonOptions
import threads.MainThread

/**
 * Runs one of several ad actions for the given ad id, selected by [kind].
 */
class AdActionLambda(private val adId: String, private val kind: Int) : Producer<Unit> {
  override fun invoke() {
    // Any kind outside 0 through 8 falls to the warning at the end, which reports the id as not
    // found.
    when (kind) {
      0 -> {
        val component = ServiceLocator.get(LegacyAdapter::class.java)
        // A missing component is only logged and not thrown, so the null check after it makes this
        // kind a no-op.
        if (component == null) {
          Log.e("Tapsell", "Unable to notify native ad click.",
              TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed."))
        }
        if (component != null) {
          val adapterComponent = component as LegacyComponent
          // The click is reported to the stored state before the native ad is looked up, so it is
          // recorded even when the lookup below throws. An id with no state is skipped by the safe
          // call.
          adapterComponent.adStateStore.states[adId]?.reportAdClicked()
          val nativeAdapter = adapterComponent.nativeAdapter
          val nativeAd = nativeAdapter.nativeAds[adId]
          if (nativeAd != null) {
            // The click callback is posted to the main thread instead of running on the thread
            // that invoked this.
            MainThread.post(CallbackDispatcher(nativeAdapter, 15, nativeAd))
          } else {
            // This escapes invoke to its caller after the state report above has already run.
            throw AdNotFoundException(AdNetwork.Name.Legacy, AdEventListener2.NATIVE, adId)
          }
        }
      }
      1 -> {
        val component = ServiceLocator.get(LegacyAdapter::class.java)
        if (component == null) {
          Log.e("Tapsell", "Unable to notify native ad impression.",
              TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed."))
        }
        if (component != null) {
          (component as LegacyComponent).adStateStore.states[adId]?.onShown()
        }
      }
      // Here adId holds the message passed from JS, and it is logged under the Message key.
      2 -> Log2.instance.error("Billboard", "Javascript", "Failure called from JS.", null, "Message" to adId)
      3 -> {
        val mediator = MediationContract.requireMediator("Unable to destroy native ad.")
        if (mediator != null) {
          val adShower = (mediator as ComponentProvider).getReporter().adShower as AdShower
          // The first element of the holder is read as the fill map keyed by ad id. An id with no
          // fill makes this kind a no-op.
          val adStateHolder = adShower.adStateHolder.first as LinkedHashMap<String, AdFillInfo>
          val adInfo = adStateHolder[adId]
          if (adInfo != null) {
            val requestId = adInfo.requestId
            // A display is built for the fill's network and type, and only its class decides
            // whether anything is destroyed.
            val ad = adShower.createAdDisplay(adInfo.adNetwork, adInfo.type)
            // Only a banner adapter's ad is destroyed and removed from the fills. Any other display
            // type leaves the stored fill untouched.
            if (ad is BaseBannerAdapter) {
              ad.destroy(requestId)
              adStateHolder.remove(requestId)
            }
          }
        }
      }
      4 -> {
        val mediator = MediationContract.requireMediator("Unable to destroy native ad.")
        if (mediator != null) {
          val adShower = (mediator as ComponentProvider).getReporter().adShower as AdShower
          val adStateHolder = adShower.adStateHolder.first as LinkedHashMap<String, AdFillInfo>
          val adInfo = adStateHolder[adId]
          if (adInfo != null) {
            val requestId = adInfo.requestId
            val ad = adShower.createAdDisplay(adInfo.adNetwork, adInfo.type)
            // Only a native adapter's ad is destroyed and removed. Any other display type leaves the
            // stored fill untouched.
            if (ad is BaseNativeAdapter) {
              ad.destroy(requestId)
              adStateHolder.remove(requestId)
            }
          }
        }
      }
      5 -> {
        val adType = AdEventListener2.APP_OPEN
        // Both the mediator and a current activity are needed, and if either lookup gives null,
        // nothing is shown.
        val mediator = MediationContract.requireMediator("Unable to show $adType ad.")
        if (mediator != null) {
          val activity = Lookups.findActivity("Unable to show $adType ad.")
          if (activity != null) {
            val controller = (mediator as ComponentProvider).getReporter()
            val callback = JsonOptions(mediator, 18, adId)
            // Showing goes through showDebounced keyed by adId. Kinds 5, 6 and 8 differ only in
            // the ad type text and the first AdFillCallback argument.
            controller.showDebounced(adId, AdFillCallback(1, controller, adId, activity, callback))
          }
        }
      }
      6 -> {
        val adType = AdEventListener2.INTERSTITIAL
        val mediator = MediationContract.requireMediator("Unable to show $adType ad.")
        if (mediator != null) {
          val activity = Lookups.findActivity("Unable to show $adType ad.")
          if (activity != null) {
            val controller = (mediator as ComponentProvider).getReporter()
            val callback = JsonOptions(mediator, 18, adId)
            controller.showDebounced(adId, AdFillCallback(2, controller, adId, activity, callback))
          }
        }
      }
      7 -> {
        val adType = AdEventListener2.NATIVE
        val mediator = MediationContract.requireMediator("Unable to show $adType ad.")
        if (mediator != null) {
          val activity = Lookups.findActivity("Unable to show $adType ad.")
          if (activity != null) {
            // Native show does not use the controller. It posts DispatchLambda to the main thread
            // with the activity, mediator and ad id.
            MainThread.post(DispatchLambda(activity, 18, mediator, adId))
          }
        }
      }
      8 -> {
        val adType = AdEventListener2.REWARDED
        val mediator = MediationContract.requireMediator("Unable to show $adType ad.")
        if (mediator != null) {
          val activity = Lookups.findActivity("Unable to show $adType ad.")
          if (activity != null) {
            val controller = (mediator as ComponentProvider).getReporter()
            val callback = JsonOptions(mediator, 18, adId)
            controller.showDebounced(adId, AdFillCallback(3, controller, adId, activity, callback))
          }
        }
      }
      else -> Log2.instance.warn("Billboard", "No onboard ad was found with the provided id.", "adId" to adId)
    }
  }
}
