/*
 * Exposes Tapsell ad calls to React Native JavaScript under the module name RNTapsellMediation.
 * Each bridged method forwards its arguments to Tapsell. Request calls pass their Promise along,
 * leaving Tapsell to settle it, while show and destroy calls return nothing to JavaScript. On
 * construction, the bridge looks up the mediator component and sets the React context as its
 * string helper delegate.
 */
package ir.tapsell.mediation.reactnative

import app.storage.ServiceLocator
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import mediator.Mediator
import ir.tapsell.mediation.Tapsell
import logging.Log2

class TapsellReactBridge(context : ReactApplicationContext) :
    ReactBridge(context, "RNTapsellMediation") , LifecycleEventListener {
    val reactContext = context

    /**
     * Registration runs during construction, so the delegate is set as soon as React creates the
     * module, provided a mediator is already registered.
     */
    init {
        registerWithMediator()
    }

    override fun onHostResume() {
    }

    override fun onHostPause() {}

    override fun onHostDestroy() {}

    /**
     * Accepts the subscription calls that JavaScript event emitters make on a module; no listener
     * state is kept.
     */
    @ReactMethod
    fun addListener(eventName: String) {

    }

    @ReactMethod
    fun removeListeners(count: Int) {

    }


//  region bridged Methods
    @ReactMethod
    fun requestBannerAd(
        zoneId:String,
        bannerSize:Int,
        promise: Promise) {
        Tapsell.requestBannerAd(zoneId, bannerSize, promise)
    }

    @ReactMethod
    fun requestInterstitialAd(zoneId:String, promise: Promise) {
        Tapsell.requestInterstitialAd(zoneId, promise)
    }

    @ReactMethod
    fun requestMultipleNativeAd(zoneId:String,
                                maximumCount:Int,
                                promise: Promise) {
        // JavaScript calls this as requestMultipleNativeAd, and maximumCount is handed to Tapsell
        // unchanged.
        Tapsell.requestMultipleNativeAds(zoneId, maximumCount, promise)
    }

    @ReactMethod
    fun requestNativeAd(zoneId:String, promise: Promise) {
        Tapsell.requestNativeAd(zoneId, promise)
    }

    @ReactMethod
    fun requestRewardedAd(zoneId:String, promise: Promise) {
        Tapsell.requestRewardedAd(zoneId, promise)
    }


    @ReactMethod
    fun setUserConsent(  consent: Boolean, promise: Promise) {
        Tapsell.setUserConsent(consent)
        // Resolves true once Tapsell.setUserConsent returns, so JavaScript can await the change.
        promise.resolve(true)
    }

    @ReactMethod
    fun showBannerAd(adId:String,
                             position:Int) {
        Tapsell.showBannerAd(adId, position)
    }

    @ReactMethod
    fun showInterstitialAd(adId:String) {
        Tapsell.showInterstitialAd(adId)
    }

    @ReactMethod
    fun showNativeAd(adId:String) {
        Tapsell.showNativeAd(adId)
    }

    @ReactMethod
    fun showRewardedAd(adId:String) {
        Tapsell.showRewardedAd(adId)
    }

    @ReactMethod
    fun destroyBannerAd(adId:String){
        Tapsell.destroyBannerAd(adId)
    }

    @ReactMethod
    fun destroyNativeAd(adId: String) {
        Tapsell.destroyNativeAd(adId)
    }


    //  endregion

    fun registerWithMediator() {
        // A null from the lookup, or an object that is not a ComponentProvider, leads to the log
        // branch rather than an exception.
        val mediator =
            ServiceLocator.get(Mediator::class.java) as? ir.tapsell.mediation.ComponentProvider

        if (mediator != null) {
            mediator.stringHelper.delegate = reactContext
        } else {
            Log2.logger.info(
                "ReactNative",
                "Unable to register react bridge." +
                        " Mediator component is not registered."
            )
        }
    }
}
