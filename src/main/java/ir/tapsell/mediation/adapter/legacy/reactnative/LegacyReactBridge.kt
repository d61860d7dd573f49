/*
 * Exposes a React Native module named RNLegacy through which JavaScript reports native ad clicks,
 * impressions and impression failures. Each report with a non-null request id is posted to the
 * primary executor as an action keyed by that id. Construction binds the shared ReactEmitter to
 * this bridge's context, but only when a LegacyAdapter is registered in ServiceLocator. Each
 * exposed method resolves its promise with null whether or not anything was posted, so JavaScript
 * cannot tell the two cases apart.
 */
package ir.tapsell.mediation.adapter.legacy.reactnative

import app.collections.executeOnPrimary
import emitters.ReactEmitterHolder
import app.storage.ServiceLocator
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import ir.tapsell.mediation.adapter.legacy.AdActionLambda
import ir.tapsell.mediation.adapter.legacy.ImpressionFailureLambda
import ir.tapsell.mediation.adapter.legacy.LegacyAdapter
import ir.tapsell.mediation.billboard.ReactEmitter
import ir.tapsell.mediation.reactnative.ReactBridge
import logging.Log2

class LegacyReactBridge(context: ReactApplicationContext): ReactBridge(context, "RNLegacy") {
    val appContext: ReactApplicationContext = context

    /**
     * appContext is declared above this block, so it is already set when registerBridge reads it;
     * moving the block above that declaration would make registerBridge see null.
     */
    init {
        registerBridge()
    }

    @ReactMethod
    fun onNativeAdClick (requestId: String?, promise: Promise) {
        // A null id is dropped silently, and the promise still resolves.
        if (requestId != null) {
            executeOnPrimary(
                AdActionLambda(
                    requestId,
                    0
                )
            )
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun onNativeAdImpression (requestId: String?, promise: Promise) {
        if (requestId != null) {
            executeOnPrimary(
                AdActionLambda(
                    requestId,
                    1
                )
            )
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun onNativeAdImpressionFailure (requestId: String?, message: String, promise: Promise) {
        if (requestId != null) {
            executeOnPrimary(
                ImpressionFailureLambda(
                    requestId,
                    message,
                    0
                )
            )
        }
        promise.resolve(null)
    }

    /**
     * These two methods are empty so that JavaScript event subscription calls find a method to
     * reach; they accept the call and do nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    @ReactMethod
    fun addListener(eventName: String) { }


    @Suppress("UNUSED_PARAMETER")
    @ReactMethod
    fun removeListeners(count: Int) { }

    fun registerBridge() {
        val adapter = ServiceLocator.get(LegacyAdapter::class.java)
        // Without a registered LegacyAdapter, no emitter is created or bound and only a warning is
        // logged.
        adapter?.also {
            // The emitter is created lazily on first registration
            if (ReactEmitterHolder.instance == null) {
                ReactEmitterHolder.instance = ReactEmitter(1)
            }
            // An emitter made by an earlier bridge is reused, and its context is replaced by this
            // one, so the most recently built bridge's context is the one used.
            val emitter = ReactEmitterHolder.instance!!
            emitter.context = appContext
        } ?: Log2.instance.warn("ReactNative", "Unable to register react bridge. Legacy component is not registered.")
    }
}
