/*
 * Packs four unrelated callbacks into one class: a billing-setup handler that starts a purchase, a
 * supplier that forwards to a static helper, a video-encoder configuration step, and a location
 * success handler. Five Object fields are filled by one of three constructors, and each callback
 * casts them back to the types it expects. An instance therefore works only for the callback whose
 * constructor built it; any other callback fails with ClassCastException on its first cast.
 */
package billing;

import app.bridge.DispatchCallback;
import app.clicks.BillingResult;
import app.clicks.PurchaseHelper;
import app.logging.BooleanTask;
import app.payment.BillingClient;

import B8.X_2;

import D.A0_2;
import D.B_2;

import E8.u0_2;

import J2.o_2;

import O2.p_2;

import X.e_2;

import e0.A_2;
import e0.j_2;
import e0.x_2;
import e0.y_2;

import android.content.Context;
import android.location.Location;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.Z0_2;
import androidx.camera.core.impl.f_2;

import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.R0;
import com.adivery.sdk.l$a;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.tasks.OnSuccessListener;
import com.oney.WebRTCModule.r_2;
import com.reactnativecommunity.geolocation.q_2;

import ir.pelneZa.PaymentActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

import q0.h;
import q0.i_2;

public final class PurchaseFlowCallback implements BillingResultCallback, i_2, R0, OnSuccessListener {

    /**
     * The field names match the billing constructor; the other constructors put unrelated values
     * in these slots.
     */
    public final Object developerPayload;
    public final Object setupCallback;
    public final Object state;
    public final Object activity;
    public final Object productId;

    /**
     * Fills the slots for onBillingResult: state is the billing client, and setupCallback receives
     * the error response.
     */
    public PurchaseFlowCallback(BillingClient state, PaymentActivity activity, String productId, DispatchCallback setupCallback, String developerPayload) {
        this.state = state;
        this.activity = activity;
        this.productId = productId;
        this.setupCallback = setupCallback;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        // Runs after billing setup; on success the stored activity, product id, dispatch callback
        // and payload go straight to the client's helper, so a purchase starts only after setup
        // succeeded.
        BillingClient client = (BillingClient) state;
        BooleanTask logger = (BooleanTask) client.logger;
        if (result.isSuccess()) {
            logger.logDebug("launchPurchaseFlow: Setup finished done.");
            PurchaseHelper helper = (PurchaseHelper) client.helper;
            Context context = (Context) client.context;
            PaymentActivity paymentActivity = (PaymentActivity) activity;
            helper.launchPurchaseFlow(context, paymentActivity, (String) productId, (DispatchCallback) setupCallback, (String) developerPayload);
            return;
        }
        // On failure no purchase is attempted; the dispatch callback gets result code 3 with the
        // setup result's text embedded, and null as its second argument.
        BooleanTask.logError("launchPurchaseFlow: Finish setup with an error: " + result);
        ((DispatchCallback) setupCallback).sendResponse(new BillingResult(3, "launchPurchaseFlow: Finish setup with an error: " + result), null);
    }

    @Override
    public Object get() throws JSONException {
        // Reads the slots filled by the second constructor and passes them in the order state,
        // activity, developerPayload, setupCallback, productId.
        return l$a.a((com.adivery.sdk.l) state, (AdiveryCallback) activity, (l$a) developerPayload, (Context) setupCallback, (String) productId);
    }

    @Override
    public Object n(h completer) {
        // The generic constructor must receive the encoder session, request, timing value,
        // profiles and spec, in that order.
        o_2 encoderSession = (o_2) state;
        A0_2 request = (A0_2) activity;
        Z0_2 timing = (Z0_2) productId;
        Z.a_2 profiles = (Z.a_2) developerPayload;
        e_2 spec = (e_2) setupCallback;
        B_2 rangeSpec = request.c;
        d0.a_2 encoderInfo = d0.b_2.b(spec, rangeSpec, profiles);
        X.l videoSpec = spec.a;
        Size resolution = request.b;
        Range frameRateRange = request.d;
        String encoderName = encoderInfo.a;
        f_2 profile = encoderInfo.c;
        // X_2 builds the config when the encoder info carries a profile and d0.c_2 builds it
        // otherwise; get() yields the e0.c_2 config in both cases.
        e0.c_2 encoderConfig = (e0.c_2) (profile != null
                ? new X_2(encoderName, timing, videoSpec, resolution, profile, rangeSpec, frameRateRange, 6)
                : new d0.c_2(encoderName, timing, videoSpec, resolution, rangeSpec, frameRateRange)).get();
        y_2 encoder;
        try {
            p_2 encoderFactory = (p_2) encoderSession.d;
            Executor encoderExecutor = (Executor) encoderSession.b;
            // getClass() throws NullPointerException if encoderSession.d is null, before any
            // encoder is built.
            encoderFactory.getClass();
            encoder = new y_2(encoderExecutor, encoderConfig);
            encoderSession.e = encoder;
        } catch (A_2 e) {
            u0_2.c("VideoEncoderSession", "Unable to initialize video encoder.", e);
            completer.d(e);
            return "ConfigureVideoEncoderFuture " + encoderSession;
        }
        j_2 input = encoder.f;
        // Only an x_2 input is accepted; any other input type fails the completer with an
        // AssertionError instead of registering a callback.
        if (input instanceof x_2) {
            x_2 surfaceInput = (x_2) input;
            Executor executor = (Executor) encoderSession.c;
            Lc.b_2 surfaceCallback = new Lc.b_2(encoderSession, 4, completer, request);
            Surface surface;
            // The callback and executor are stored and the current surface is read under the lock
            // on surfaceInput.a, so this step does not interleave with other code holding that
            // lock.
            synchronized (surfaceInput.a) {
                surfaceInput.d = surfaceCallback;
                executor.getClass();
                surfaceInput.e = executor;
                surface = surfaceInput.b;
            }
            // If a surface already exists, the callback is posted with it on the executor at once;
            // with no surface yet, nothing is posted here.
            if (surface != null) {
                try {
                    executor.execute(new r_2(surfaceCallback, 17, surface));
                } catch (RejectedExecutionException e) {
                    u0_2.c(surfaceInput.f.a, "Unable to post to the supplied executor.", e);
                    return "ConfigureVideoEncoderFuture " + encoderSession;
                }
            }
        } else {
            completer.d(new AssertionError("The EncoderInput of video isn't a SurfaceInput."));
        }
        return "ConfigureVideoEncoderFuture " + encoderSession;
    }

    @Override
    public void onSuccess(Object result) {
        q_2 locationModule = (q_2) state;
        com.reactnativecommunity.geolocation.e_2 options = (com.reactnativecommunity.geolocation.e_2) activity;
        Callback callback = (Callback) productId;
        Callback errorCallback = (Callback) developerPayload;
        ReadableMap readableOptions = (ReadableMap) setupCallback;
        Location location = (Location) result;
        // A cached fix is used only when its age in milliseconds is below options.d: with
        // options.d at 60000, a fix 10000 ms old is returned at once, while one 90000 ms old
        // triggers a new request.
        if (location != null && System.currentTimeMillis() - location.getTime() < options.d) {
            callback.invoke(com.reactnativecommunity.geolocation.f_2.c(location));
            return;
        }
        // Otherwise both callbacks go into a fresh request wrapped in a listener, which is kept in
        // locationModule.d and passed to locationModule.f with the raw options.
        com.reactnativecommunity.geolocation.p_2 request = new com.reactnativecommunity.geolocation.p_2(0);
        request.b = callback;
        request.c = errorCallback;
        com.reactnativecommunity.geolocation.o_2 listener = new com.reactnativecommunity.geolocation.o_2(locationModule, request);
        locationModule.d = listener;
        locationModule.f(readableOptions, listener, errorCallback);
    }

    /**
     * Fills the slots for get(); productId takes the last argument and setupCallback the Context.
     */
    public PurchaseFlowCallback(com.adivery.sdk.l state, AdiveryCallback activity, l$a developerPayload, Context setupCallback, String productId) {
        this.state = state;
        this.activity = activity;
        this.developerPayload = developerPayload;
        this.setupCallback = setupCallback;
        this.productId = productId;
    }

    /**
     * Stores the arguments as state, activity, productId, developerPayload, setupCallback; both n
     * and onSuccess depend on this order.
     */
    public PurchaseFlowCallback(Object state, Object activity, Object productId, Object developerPayload, Object setupCallback) {
        this.state = state;
        this.activity = activity;
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.setupCallback = setupCallback;
    }
}
