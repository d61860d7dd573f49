/*
 * Wraps a Promise as a one-argument Kotlin function whose invoke passes the promise and its
 * argument to a static method chosen by selector.
 */
package app.bridge.callbacks;

import app.playback.VideoRequest;

import com.brentvatne.react.VideoManagerModule;
import com.facebook.react.bridge.Promise;

import ir.pelneZa.MelderelReactiveBillingModule;

import kotlin.jvm.functions.Function1;

public final class BridgeCallback implements Function1 {
    public final int selector;
    public final Promise promise;

    /**
     * Selectors 0 to 5 expect a String argument; any other value expects a VideoRequest.
     */
    public BridgeCallback(Promise promise, int selector) {
        this.selector = selector;
        this.promise = promise;
    }

    // The selector decides which module callback receives the result.
    @Override
    public final Object invoke(Object obj) {
        Promise promise = this.promise;
        // Each case returns whatever the called method returns, and the cast throws
        // ClassCastException if obj has a different type.
        switch (this.selector) {
            case 0:
                return MelderelReactiveBillingModule.a(promise, (String) obj);
            case 1:
                return MelderelReactiveBillingModule.d(promise, (String) obj);
            case 2:
                return MelderelReactiveBillingModule.f(promise, (String) obj);
            case 3:
                return MelderelReactiveBillingModule.c(promise, (String) obj);
            case 4:
                return MelderelReactiveBillingModule.e(promise, (String) obj);
            case 5:
                return MelderelReactiveBillingModule.b(promise, (String) obj);
            // Every selector outside 0..5 lands here, including negative ones.
            default:
                return VideoManagerModule.g(promise, (VideoRequest) obj);
        }
    }
}
