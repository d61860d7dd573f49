package ir.tapsell.mediation.adapter.admob

import adapters.AdapterRegistry

import admobsupport.AdmobSupport

import adtypes.AdEventListener2

import helpers.AdmobAdHelper

import holders.AdHelperHolder
import holders.ComponentHolder

import instances.InterstitialAdapterHolder

import providers.AdmobSupportHolder
import providers.AppOpenAdapterHolder
import providers.BannerAdapterHolder

import singletons.RewardedAdapterHolder

class AdmobInitializer : AbstractAdmobInitializer() {
    /**
     * Registers one adapter for each of rewarded, interstitial, app open and banner. Later calls
     * reuse the cached instances instead of creating new ones.
     */
    override fun createAdapterRegistry(): AdapterRegistry {
        return AdapterRegistry(adNetwork).apply {
            // Each adapter and its shared dependencies are created once and cached in their holders.
            if (RewardedAdapterHolder.instance == null) {
                // AdmobSupport and AdmobAdHelper are shared by all four adapters. Whichever block
                // runs first creates them, and later blocks find them already set.
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        // Requires ComponentHolder.mediatorComponent to be assigned already, as
                        // buildComponent does.
                        AdmobSupportHolder.instance =
                            AdmobSupport(ComponentHolder.mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = AdmobAdHelper(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                // Requires ComponentHolder.coreComponent to be assigned already, as buildComponent
                // does.
                val context = ComponentHolder.coreComponent.context()
                RewardedAdapterHolder.instance = AdmobRewardedAdapter(context, adHelper)
            }
            // Cannot be null here, since the block above fills the holder whenever it was empty.
            registerAdapter(AdEventListener2.REWARDED, RewardedAdapterHolder.instance!!)

            if (InterstitialAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            AdmobSupport(ComponentHolder.mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = AdmobAdHelper(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = ComponentHolder.coreComponent.context()
                InterstitialAdapterHolder.instance = AdmobInterstitialAdapter(context, adHelper)
            }
            registerAdapter(AdEventListener2.INTERSTITIAL, InterstitialAdapterHolder.instance!!)

            if (AppOpenAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            AdmobSupport(ComponentHolder.mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = AdmobAdHelper(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = ComponentHolder.coreComponent.context()
                // The app open slot holds a MediationAdContext built from the same context and
                // shared helper.
                AppOpenAdapterHolder.instance = MediationAdContext(context, adHelper)
            }
            registerAdapter(AdEventListener2.APP_OPEN, AppOpenAdapterHolder.instance!!)

            if (BannerAdapterHolder.instance == null) {
                if (AdHelperHolder.instance == null) {
                    if (AdmobSupportHolder.instance == null) {
                        AdmobSupportHolder.instance =
                            AdmobSupport(ComponentHolder.mediatorComponent.adapterSupport())
                    }
                    AdHelperHolder.instance = AdmobAdHelper(AdmobSupportHolder.instance!!)
                }
                val adHelper = AdHelperHolder.instance!!
                val context = ComponentHolder.coreComponent.context()
                BannerAdapterHolder.instance = AdmobBannerAdapter(context, adHelper)
            }
            registerAdapter(AdEventListener2.BANNER, BannerAdapterHolder.instance!!)
        }
    }
}
