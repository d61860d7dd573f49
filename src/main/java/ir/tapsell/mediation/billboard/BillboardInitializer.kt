package ir.tapsell.mediation.billboard

import adapters.AdapterRegistry
import ads.AdEventListener2
import clock.TimeSource
import com.google.android.gms.internal.ads.Y7_2
import common.CallbackRegistryHolder
import common.DelegatingAdapterHolder
import common.DelegatingAdapterProvider
import common.NativeManagerHolder
import common.RewardedManagerHolder
import common.SchedulerHolder
import common.TimeSourceHolder
import core.CoreComponentHolder
import core.EventTrackerHolder
import loading.AdCache
import app.adapter.DelegatingAdapter
import managers.InterstitialManagerHolder
import scheduling.Scheduler
import storage.AdCacheHolder
import tracking.EventTracker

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
        // Each holder is filled only while it is null, so repeated calls reuse the adapter already
        // stored there.
        if (RewardedManagerHolder.instance == null) {
            val coreComponent = CoreComponentHolder.get()
            val delegatingAdapter = DelegatingAdapterProvider.get()
            // The event tracker and callback registry are created at most once. All four adapters
            // then share them, so they report to the same registry.
            if (EventTrackerHolder.instance == null) {
                if (CallbackRegistryHolder.instance == null) {
                    CallbackRegistryHolder.instance = Y7_2()
                }
                val callbackRegistry = CallbackRegistryHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                EventTrackerHolder.instance = EventTracker(callbackRegistry)
            }
            val eventTracker = EventTrackerHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            RewardedManagerHolder.instance = RewardedAdapter(coreComponent, delegatingAdapter, eventTracker)
        }
        val rewardedAdapter = RewardedManagerHolder.instance
            ?: throw UninitializedPropertyAccessException("instance")
        // Registers the formats in this order: rewarded, interstitial, banner, native.
        registry.register(AdEventListener2.REWARDED, rewardedAdapter)

        component as BillboardComponentImpl
        if (InterstitialManagerHolder.instance == null) {
            val coreComponent = CoreComponentHolder.get()
            val delegatingAdapter = DelegatingAdapterProvider.get()
            if (EventTrackerHolder.instance == null) {
                if (CallbackRegistryHolder.instance == null) {
                    CallbackRegistryHolder.instance = Y7_2()
                }
                val callbackRegistry = CallbackRegistryHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                EventTrackerHolder.instance = EventTracker(callbackRegistry)
            }
            val eventTracker = EventTrackerHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            InterstitialManagerHolder.instance = InterstitialAdapter(coreComponent, delegatingAdapter, eventTracker)
        }
        val interstitialAdapter = InterstitialManagerHolder.instance
            ?: throw UninitializedPropertyAccessException("instance")
        registry.register(AdEventListener2.INTERSTITIAL, interstitialAdapter)

        component as BillboardComponentImpl
        if (com.facebook.react.uimanager.K_2.b == null) {
            val coreComponent = CoreComponentHolder.get()
            val delegatingAdapter = DelegatingAdapterProvider.get()
            if (EventTrackerHolder.instance == null) {
                if (CallbackRegistryHolder.instance == null) {
                    CallbackRegistryHolder.instance = Y7_2()
                }
                val callbackRegistry = CallbackRegistryHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                EventTrackerHolder.instance = EventTracker(callbackRegistry)
            }
            val eventTracker = EventTrackerHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            com.facebook.react.uimanager.K_2.b = BannerAdapter(coreComponent, delegatingAdapter, eventTracker)
        }
        val bannerAdapter = com.facebook.react.uimanager.K_2.b
            ?: throw UninitializedPropertyAccessException("instance")
        registry.register(AdEventListener2.BANNER, bannerAdapter)

        component as BillboardComponentImpl
        // Only the native adapter builds a DelegatingAdapter into DelegatingAdapterHolder. The
        // three adapters above take theirs from DelegatingAdapterProvider.get().
        if (NativeManagerHolder.instance == null) {
            if (DelegatingAdapterHolder.instance == null) {
                if (AdCacheHolder.instance == null) {
                    // The cache callback is built on the same callback registry that the event
                    // tracker uses.
                    if (com.facebook.imagepipeline.nativecode.c_2.b == null) {
                        if (CallbackRegistryHolder.instance == null) {
                            CallbackRegistryHolder.instance = Y7_2()
                        }
                        val callbackRegistry = CallbackRegistryHolder.instance
                            ?: throw UninitializedPropertyAccessException("instance")
                        com.facebook.imagepipeline.nativecode.c_2.b = CacheCallback(callbackRegistry, 0)
                    }
                    val cacheCallback = com.facebook.imagepipeline.nativecode.c_2.b
                        ?: throw UninitializedPropertyAccessException("instance")
                    AdCacheHolder.instance = AdCache(cacheCallback)
                }
                val adCache = AdCacheHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                if (SchedulerHolder.instance == null) {
                    // Created once with argument 27 and reused by any later call.
                    SchedulerHolder.instance = Scheduler(27)
                }
                val scheduler = SchedulerHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                if (CallbackRegistryHolder.instance == null) {
                    CallbackRegistryHolder.instance = Y7_2()
                }
                val callbackRegistry = CallbackRegistryHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                if (TimeSourceHolder.instance == null) {
                    TimeSourceHolder.instance = TimeSource()
                }
                val timeSource = TimeSourceHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                // Each dependency is read from its holder, so it is shared with every other reader
                // of that holder.
                DelegatingAdapterHolder.instance = DelegatingAdapter(adCache, scheduler, callbackRegistry, timeSource)
            }
            val delegatingAdapter = DelegatingAdapterHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (EventTrackerHolder.instance == null) {
                if (CallbackRegistryHolder.instance == null) {
                    CallbackRegistryHolder.instance = Y7_2()
                }
                val callbackRegistry = CallbackRegistryHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                EventTrackerHolder.instance = EventTracker(callbackRegistry)
            }
            val eventTracker = EventTrackerHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            val coreComponent = CoreComponentHolder.get()
            NativeManagerHolder.instance = NativeAdapter(coreComponent, delegatingAdapter, eventTracker)
        }
        val nativeAdapter = NativeManagerHolder.instance
            ?: throw UninitializedPropertyAccessException("instance")
        registry.register(AdEventListener2.NATIVE, nativeAdapter)
        return registry
    }
}
