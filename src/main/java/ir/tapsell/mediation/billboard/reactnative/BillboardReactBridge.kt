/*
 * Exposes billboard ad callbacks to React Native under the module name "RNBillboard". It forwards
 * element clicks, impressions and impression failures from JavaScript into the billboard component
 * fetched from ServiceLocator. Each React method returns early with a null result when its id is
 * null. It throws TapsellException when the billboard component is not registered, and otherwise
 * resolves the promise with null. Construction runs registerBridge, which points the shared
 * ReactEmitterHolder emitter at this bridge's context. Impressions are tracked per ad id through a
 * DeferredRunner stored in the viewer's readyRunners map.
 */
package ir.tapsell.mediation.billboard.reactnative

import onboard.ads
import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.internal.ads.Y7_2
import app.storage.ServiceLocator
import app.events.ValueSubject
import emitters.ReactEmitterHolder
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.BillboardController
import ir.tapsell.mediation.billboard.FailedAdInfo
import onboard.OnboardAdsHolder
import ir.tapsell.mediation.billboard.ReactEmitter
import ir.tapsell.mediation.reactnative.ReactBridge
import logging.Log2
import app.support3.DeferredRunner

class BillboardReactBridge(val reactContext: ReactApplicationContext) :
    ReactBridge(reactContext, "RNBillboard") {

    init {
        registerBridge()
    }

    @ReactMethod
    @Throws(TapsellException::class)
    fun onNativeAdClick(
        adId: String?,
        elementTag: String,
        promise: Promise
    ) {
        // A null ad id is not treated as an error: the promise resolves with null and no lookup
        // happens.
        adId ?: return promise.resolve(null)

        val billboard = ServiceLocator.get(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to obtain Tapsell Billboard component in ReactNative API class.")

        val billboardController = billboard.adController
        // The controller's extra is cast to OnboardAdsHolder, whose ads map is keyed by ad id.
        val onBoards = (billboardController.extra as OnboardAdsHolder).ads

        onBoards[adId]?.run {
            // Only the host's last page is searched for the clicked element, so elements on
            // earlier pages are never matched.
            val latestPage =
                host.pages.lastOrNull()

            latestPage?.run {
                // The first viewable whose tag equals elementTag receives the click; if none
                // matches, a warning with the tag is logged instead of throwing.
                viewables.firstOrNull { it.tag == elementTag }?.apply {
                    elementRenderer.handleClick(
                        billboardController.context as Context,
                        adId,
                        elementTag,
                        onClick
                    )
                } ?: Log2.logger.warn(
                    "Billboard", "ReactNative",
                    "Element click was triggered but no element was found with the provided tag.",
                    Pair("tag", elementTag)
                )
            }
        } ?: Log2.logger.warn(
            "Billboard", "ReactNative",
            "Element click was triggered but no onBoard ad was found with the provided id."
        )
        // Reached on every non-throwing path, including when the ad or element lookup found
        // nothing.
        promise.resolve(null)
    }

    @ReactMethod
    @Throws(TapsellException::class)
    fun onNativeAdImpression(adId: String?, promise: Promise) {
        adId ?: return promise.resolve(null)

        val billboard = ServiceLocator.get(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to obtain Tapsell Billboard component in ReactNative API class.")

        val billboardController = billboard.adController
        val billboardViewer = billboardController.attributes as Y7_2
        @Suppress("UNCHECKED_CAST")
        val readyRunners = billboardViewer.readyRunners as LinkedHashMap<String, DeferredRunner>
        // getOrPut creates a DeferredRunner the first time an ad id arrives and returns the stored
        // one on later calls for that id.
        val deferredRunner = readyRunners.getOrPut(
            adId,
            defaultValue = { DeferredRunner() }
        )

        // The impression event is emitted only while the runner's ready flag is false. markReady
        // is then called whether or not the emit happened.
        if (!deferredRunner.ready) {

            Log2.logger.debug(
                "Billboard", "Show",
                "Triggering ad impression"
            )

            billboardViewer.impressionEvents.emit(adId)
        }

        deferredRunner.markReady()
        promise.resolve(null)
    }

    @ReactMethod
    @Throws(TapsellException::class)
    fun onNativeAdImpressionFailure(requestId: String?, message: String, promise: Promise) {
        requestId ?: return promise.resolve(null)

        val billboard = ServiceLocator.get(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to obtain Tapsell Billboard component in ReactNative API class.")

        val billboardController = billboard.adController
        val billboardViewer = billboardController.attributes as Y7_2
        Log2.logger.debug(
            "Billboard", "Show",
            "Triggering ad show failure"
        )
        // Failures are not tracked per id, so each call emits one FailedAdInfo carrying the
        // request id and message.
        billboardViewer.showFailureEvents.emit(FailedAdInfo(requestId, message))
        promise.resolve(null)
    }

    fun registerBridge() {
        // Without a registered billboard component, only an error is logged and the shared emitter
        // keeps its previous context.
        ServiceLocator.get(BillboardComponent::class.java)?.let {
            // Shared emitter is created once and then pointed at this bridge's context
            if (ReactEmitterHolder.instance == null) {
                ReactEmitterHolder.instance = ReactEmitter(0)
            }
            // Each newly constructed bridge overwrites the context, so the most recently created
            // bridge receives emitted events.
            ReactEmitterHolder.instance!!.context = reactContext
        } ?: Log2.logger.error(
            "ReactNative",
            "Unable to register react bridge. Billboard component is not registered."
        )
    }

    /**
     * The empty addListener and removeListeners exist because React Native's JavaScript
     * NativeEventEmitter calls them on native modules.
     */
    @ReactMethod
    fun addListener(eventName: String) {
    }

    @ReactMethod
    fun removeListeners(count: Int) {
    }
}
