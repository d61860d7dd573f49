/*
 * Builds the AdMob adapter registry with one adapter each for rewarded, interstitial, app-open and
 * banner ads. Each adapter, and the helpers it needs, lives in a static holder. The first call
 * creates them, and later calls register the same instances again. All four blocks share one
 * InfoAdapter and one DelegatingAdapter, created by whichever block needs them first.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.AdapterRegistry

import mediation.InfoAdapter

import adtypes.AdEventListener2

import app.adapter.DelegatingAdapter

import holders.AdHelperHolder
import app.collections.CoreComponentHolder

import instances.InterstitialAdapterHolder

import providers.AdmobSupportHolder
import providers.AppOpenAdapterHolder
import providers.BannerAdapterHolder

import singletons.RewardedAdapterHolder

class AdmobInitializer : AbstractAdmobInitializer() {
    override fun createAdapterRegistry(): AdapterRegistry {
        // apply returns the registry itself after the four registerAdapter calls, so the
        // registration order is rewarded, interstitial, app open, banner.
        return AdapterRegistry(adNetwork).apply {
            // Each adapter and its shared dependencies are created once and cached in their holders.
            if (RewardedAdapterHolder.instance == null) {
                // The InfoAdapter and its DelegatingAdapter are shared by all four adapters.
                // Whichever block runs first creates them, and later blocks find them already set.
                if (AdHelperHolder.instance == null) {
                    // The InfoAdapter is built before the DelegatingAdapter because the latter
                    // wraps it; once a support adapter is stored, it is never replaced on later
                    // calls.
                    if (AdmobSupportHolder.instance == null) {
                        // Requires the mediator, which preInitialize sets before buildComponent.
                        AdmobSupportHolder.instance =
                            InfoAdapter(mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = DelegatingAdapter(AdmobSupportHolder.instance!!)
                }
                // The !! holds here because the branch above has just assigned the holder if it
                // was null.
                val adHelper = AdHelperHolder.instance!!
                // Requires CoreComponentHolder.coreComponent to be assigned already, as
                // buildComponent does.
                val context = CoreComponentHolder.coreComponent.context
                RewardedAdapterHolder.instance = AdmobRewardedAdapter(context, adHelper)
            }
            // Registers whatever the holder contains, whether it was just created or left by an
            // earlier call, so repeated createAdapterRegistry calls share the same rewarded
            // adapter.
            registerAdapter(AdEventListener2.REWARDED, RewardedAdapterHolder.instance!!)

            // Follows the same lazy pattern as the rewarded block; the helper normally exists by
            // this point, so only the interstitial adapter is created.
            if (InterstitialAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            InfoAdapter(mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = DelegatingAdapter(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = CoreComponentHolder.coreComponent.context
                InterstitialAdapterHolder.instance = AdmobInterstitialAdapter(context, adHelper)
            }
            registerAdapter(AdEventListener2.INTERSTITIAL, InterstitialAdapterHolder.instance!!)

            // App open ads are served by MediationAdContext, which receives the same context and
            // shared helper as the other adapters.
            if (AppOpenAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            InfoAdapter(mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = DelegatingAdapter(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = CoreComponentHolder.coreComponent.context
                AppOpenAdapterHolder.instance = MediationAdContext(context, adHelper)
            }
            registerAdapter(AdEventListener2.APP_OPEN, AppOpenAdapterHolder.instance!!)

            // Last adapter: after this block every holder is non-null, so a second call creates
            // nothing and only registers again.
            if (BannerAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            InfoAdapter(mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = DelegatingAdapter(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = CoreComponentHolder.coreComponent.context
                BannerAdapterHolder.instance = AdmobBannerAdapter(context, adHelper)
            }
            registerAdapter(AdEventListener2.BANNER, BannerAdapterHolder.instance!!)
        }
    }
}
