package ir.tapsell.mediation.billboard

import app.bridge3.TaggedDelegate
import app.compat.MultiTypeWrapper
import app.core.NativeAdShowCourier

/**
 * Native-ad state holding the [nativeAdShowCourier], the [listenerNotifier] and the pending ads.
 */
internal class NativeAdShowManager(
    wrapper: MultiTypeWrapper?,
    val nativeAdShowCourier: NativeAdShowCourier,
    val listenerNotifier: TaggedDelegate,
) : BaseAdAdapter(wrapper) {
    val pendingAds = LinkedHashMap<Any?, Any?>()
}
