package ir.tapsell.mediation.billboard

import adapters.AdapterRegistry
import adtypes.AdEventListener2
import app.collections.ShowInfoStoreHolder
import app.core.NativeAdShowCourier
import app.store.ShowInfoStore
import com.facebook.imagepipeline.nativecode.c_2
import platform.AdRequestHelper
import session.SessionHelper

/**
 * Builds the adapter registry for the rewarded, interstitial, banner and native formats.
 */
class BillboardInitializer : AbstractBillboardInitializer() {
    // Each adapter and its dependencies are created once and cached in their holders.
    override fun createAdapterRegistry(): AdapterRegistry {
        val registry = AdapterRegistry(adNetwork)

        // Throws ClassCastException unless component is a BillboardComponentImpl, and does so
        // before anything is created.
        component as BillboardComponentImpl
        // The event tracker is created at most once. All four adapters then share it, so they
        // report to the same hub; so do the ad store and the shown ads' holder.
        val eventTracker = BillboardHolders.tracker
        val placements = BillboardHolders.placements
        val sessionHelper = SessionHelper(placements, BillboardHolders.core.context, BillboardHolders.ads, BillboardHolders.notifier)
        val rewardedAdapter = RewardedAdManager(BillboardHolders.adLoader, sessionHelper, eventTracker)
        // Registers the formats in this order: rewarded, interstitial, banner, native.
        registry.registerAdapter(AdEventListener2.REWARDED, rewardedAdapter)

        val interstitialAdapter = InterstitialAdManager(BillboardHolders.loader, sessionHelper, eventTracker)
        registry.registerAdapter(AdEventListener2.INTERSTITIAL, interstitialAdapter)

        // The banner sizes are kept by ad id in a registry on the same hub, made once.
        if (c_2.b == null) {
            c_2.b = AdObserverRegistry(BillboardHolders.notifier, 0)
        }
        val bannerAdapter = TapsellBannerAdapter(
            BillboardHolders.loader, AdRequestHelper(placements, BillboardHolders.ads, BillboardHolders.notifier), eventTracker
        )
        registry.registerAdapter(AdEventListener2.BANNER, bannerAdapter)

        // Only the native adapter shows through a courier that also keeps what each shown ad displays.
        if (ShowInfoStoreHolder.instance == null) {
            ShowInfoStoreHolder.instance = ShowInfoStore()
        }
        val showInfoStore = ShowInfoStoreHolder.instance
            ?: throw UninitializedPropertyAccessException("instance")
        val courier = NativeAdShowCourier(placements, BillboardHolders.ads, BillboardHolders.notifier, showInfoStore)
        val nativeAdapter = NativeAdShowManager(BillboardHolders.adLoader, courier, eventTracker)
        registry.registerAdapter(AdEventListener2.NATIVE, nativeAdapter)
        return registry
    }
}
