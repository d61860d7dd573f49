package ir.tapsell.mediation.adapter.legacy

import adapters.AdResultListener
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.CallbackLambda

/**
 * Holds the ad states of native ads, keyed by ad id.
 */
class AdStateStore {
  /**
   * LinkedHashMap keeps ad ids in insertion order.
   */
  val states: LinkedHashMap<String, AdResultListener> = LinkedHashMap()

  /** The billboard's video elements of each ad, by ad id; dropped when the hub destroys the ad. */
  val elements: LinkedHashMap<String, MutableList<BillboardElement>> = LinkedHashMap()

  /**
   * Nothing is subscribed here, so states stays empty until written directly.
   */
  constructor()

  constructor(adStateNotifier: Y7_2) {
    // Subscribes to the notifier's ad state stream
    adStateNotifier.destroyEvents.observe(CallbackLambda(this, 1))
    adStateNotifier.destroyEvents.observe { elements.remove(it) }
  }

  fun register(element: BillboardElement) {
    elements.getOrPut(element.adId) { ArrayList() }.add(element)
  }
}
