package ir.tapsell.mediation.billboard

import app.bridge3.TaggedDelegate
import loading.AdSource
import app.core.NativeAdShowCourier

/**
 * Native-ad state holding the [nativeAdShowCourier], the [listenerNotifier] and the pending ads.
 */
internal class NativeAdShowManager(
    loader: AdSource,
    val nativeAdShowCourier: NativeAdShowCourier,
    val listenerNotifier: TaggedDelegate,
) : BaseAdAdapter(loader) {
    val pendingAds = LinkedHashMap<Any?, Any?>()
}
