package ir.tapsell.mediation.adapter.legacy

import adapters.AdResultListener
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.mediation.billboard.CallbackLambda

/**
 * Holds the ad states of native ads, keyed by ad id.
 */
class AdStateStore {
  /**
   * LinkedHashMap keeps ad ids in insertion order.
   */
  val states: LinkedHashMap<String, AdResultListener> = LinkedHashMap()

  /**
   * Nothing is subscribed here, so states stays empty until written directly.
   */
  constructor()

  constructor(adStateNotifier: Y7_2) {
    // Subscribes to the notifier's ad state stream
    adStateNotifier.f.observe(CallbackLambda(this, 1))
  }
}
