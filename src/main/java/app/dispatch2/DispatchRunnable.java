/*
 * Runs one deferred call chosen by a numeric kind, using a target object, an int and an argument
 * object that are captured when the runnable is built. Each constructor fills the same four final
 * fields, and run() switches on kind to cast target and argument to the types that branch expects
 * before calling into the matching module, registry, controller or callback. Kinds 0 to 18 have
 * their own branches, and any other kind falls through to reporting a camera device error. Nothing
 * is shared between instances, so each runnable carries everything its one call needs.
 */
package app.dispatch2;

import app.compat.CaptureCallbackDispatcher;

import app.task.CameraStateException;

import app.collections.Checks;

import app.exposure.ExposureController;

import app.bridge5.CommandResultStub;
import app.bridge5.ControllerListener;
import app.bridge5.MCImplBase;

import app.results.ResultRegistry;

import app.callbacks.ContractEntry;
import app.callbacks.ResultCallback;

import app.holders.ResultHolder;

import app.events.IndexedEventSink;

import app.state.ExposureState;

import app.concurrent.CompleterHandle;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.RemoteException;
import android.view.View;

import androidx.camera.core.impl.A_2;
import androidx.camera.core.impl.o_2;
import androidx.camera.core.impl.s_2;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.brentvatne.react.VideoManagerModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.toast.ToastModule;
import com.google.android.gms.internal.ads.wn;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.mrousavy.camera.frameprocessors.FrameProcessor;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;
import com.oney.WebRTCModule.WebRTCModule;
import com.reactnativesystemnavigationbar.SystemNavigationBarModule;
import com.rn.keyboard.RNKeyboardModule;
import com.swmansion.rnscreens.Screen;

import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function1;

import app.media.CaptureResultListener;
import app.media.CaptureSession;
import app.media.DeviceStateHolder;

/**
 * 按 kind 把保存的目标对象、整数参数和附加参数分派给对应的操作。
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); it is always the last int passed to either constructor, and any
     * value outside 0 to 18 takes the default branch.
     */
    public final int kind;
    /**
     * Cast in run() to the type that kind requires, so a target of the wrong type fails with
     * ClassCastException when the runnable executes, not when it is built.
     */
    public final Object target;
    public final int value;
    public final Object argument;

    /**
     * Parameter order differs from the other constructor: here both objects come first, then the
     * int payload, then kind.
     */
    public DispatchRunnable(Object first, Object second, int firstInt, int secondInt) {
        this.kind = secondInt;
        this.target = first;
        this.argument = second;
        this.value = firstInt;
    }

    /**
     * Takes target, int payload, argument and kind in that order, and stores the same fields as
     * the other constructor.
     */
    public DispatchRunnable(Object first, int secondInt, Object third, int fourthInt) {
        this.kind = fourthInt;
        this.target = first;
        this.value = secondInt;
        this.argument = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SystemNavigationBarModule.a((SystemNavigationBarModule) this.target, (Promise) this.argument, this.value);
                return;
            case 1:
                RNKeyboardModule.b((Activity) this.target, this.value, (Promise) this.argument);
                return;
            case 2:
                VideoManagerModule.h((VideoManagerModule) this.target, this.value, (Function1) this.argument);
                return;
            case 3:
                // Sets the sheet's stored height, then lays the screen out so its bottom edge
                // stays put and its top moves up by that height; with bottom 1000 and height 300
                // the view spans 700 to 1000.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                int height = this.value;
                View view = (Screen) this.argument;
                int ignored = Screen.H;
                bottomSheetBehavior.l_2 = height;
                view.layout(view.getLeft(), view.getBottom() - height, view.getRight(), view.getBottom());
                return;
            case 4: {
                MCImplBase controller = (MCImplBase) this.target;
                Future future = (ListenableFuture) this.argument;
                int sequenceNumber = this.value;
                CommandResultStub result;
                try {
                    // get() blocks until the future finishes; a null result is rejected here
                    // rather than sent on.
                    result = Assertions.checkNotNull((CommandResultStub) future.get(), "SessionResult must not be null");
                } catch (CancellationException e) {
                    Log.w("MCImplBase", "Session operation cancelled", e);
                    // Cancellation is reported with code 1, while execution failure or
                    // interruption below is reported with code -1, so the receiver still gets a
                    // result for this sequence number.
                    result = new CommandResultStub(1);
                } catch (ExecutionException | InterruptedException e) {
                    Log.w("MCImplBase", "Session operation failed", e);
                    result = new CommandResultStub(-1);
                }
                ControllerListener session = controller.session;
                // With no connected session the result is dropped; the sequence number lets the
                // receiver match it to the request it made.
                if (session != null) {
                    try {
                        session.onControllerResult(controller.controllerStub, sequenceNumber, result.toBundle());
                    } catch (RemoteException e) {
                        Log.w("MCImplBase", "Error in sending");
                    }
                }
                return;
            }
            case 5:
                ListenerSet.a((CopyOnWriteArraySet) this.target, this.value, (ListenerSet.Event) this.argument);
                return;
            case 6:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.argument, this.value);
                return;
            case 7:
                MaxAdPlacer.b((MaxAdPlacer) this.target, this.value, (Collection) this.argument);
                return;
            case 8:
                VisionCameraProxy.a((VisionCameraProxy) this.target, this.value, (FrameProcessor) this.argument);
                return;
            case 9:
                WebRTCModule.s((WebRTCModule) this.target, this.value, (Promise) this.argument);
                return;
            case 10:
                WebRTCModule.r((WebRTCModule) this.target, this.value, (ReadableMap) this.argument);
                return;
            case 11: {
                ResultRegistry registry = (ResultRegistry) this.target;
                int requestCode = this.value;
                Object result = ((ResultHolder) this.argument).value;
                // Request codes with no registered key are ignored.
                String key = (String) registry.requestCodeToKey.get(requestCode);
                if (key != null) {
                    ContractEntry entry = (ContractEntry) registry.callbacks.get(key);
                    // 没有已注册的回调时先保存结果，等待之后注册
                    if ((entry != null ? entry.callback : null) == null) {
                        registry.pendingResults.remove(key);
                        registry.parsedPendingResults.put(key, result);
                    } else {
                        ResultCallback callback = entry.callback;
                        // Removing the key makes delivery one-shot: if code 7 maps to key "k", the
                        // first result for "k" reaches onResult and removes "k", and a second
                        // result for "k" is not delivered until "k" is launched again.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(result);
                        }
                    }
                }
                return;
            }
            case 12: {
                ResultRegistry registry = (ResultRegistry) this.target;
                int requestCode = this.value;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.argument;
                // Result code 0 is Activity.RESULT_CANCELED, and the failed send is reported as a
                // cancelled result whose intent carries the exception under the intent-sender
                // request action.
                registry.dispatchResult(requestCode, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            case 13: {
                wn source = (wn) this.target;
                ((IndexedEventSink) source.c).dispatch(this.value, this.argument);
                return;
            }
            case 14:
                ((o_2) this.target).c(this.value, (s_2) this.argument);
                return;
            case 15:
                ((o_2) this.target).b(this.value, (A_2) this.argument);
                return;
            case 16: {
                ExposureController controller = (ExposureController) this.target;
                CompleterHandle completer = (CompleterHandle) this.argument;
                int exposureIndex = this.value;
                CaptureSession cameraControl = (CaptureSession) controller.cameraControl;
                // When the camera is inactive the stored exposure index is reset to 0 under the
                // state lock, and the caller's future fails instead of waiting.
                if (!controller.isActive) {
                    ExposureState state = (ExposureState) controller.exposureState;
                    synchronized (state.lock) {
                        state.index = 0;
                    }
                    completer.setException(new CameraStateException("Camera is not active."));
                } else {
                    // Clearing the running operation must come before the two checks below, which
                    // require no completer or listener to be left from an earlier request.
                    controller.resetRunningOperation();
                    Checks.checkState("mRunningCompleter should be null when starting set a new exposure compensation value",
                            controller.runningCompleter == null);
                    Checks.checkState("mRunningCaptureResultListener should be null when starting set a new exposure compensation value",
                            controller.runningCaptureResultListener == null);
                    // The listener gets the requested index and the completer; it is stored on the
                    // controller so a later reset can find it, and then registered with the
                    // session.
                    CaptureResultListener listener = new CaptureResultListener(exposureIndex, completer);
                    controller.runningCaptureResultListener = listener;
                    controller.runningCompleter = completer;
                    cameraControl.addCaptureResultListener(listener);
                    // Pushes the updated session configuration so the new request takes effect
                    // after the listener is already in place.
                    cameraControl.updateSessionConfig();
                }
                return;
            }
            case 17:
                ToastModule.a((ToastModule) this.target, (String) this.argument, this.value);
                return;
            case 18: {
                CaptureCallbackDispatcher dispatcher = (CaptureCallbackDispatcher) this.target;
                CameraCaptureSession session = (CameraCaptureSession) this.argument;
                ((CameraCaptureSession.CaptureCallback) dispatcher.callback).onCaptureSequenceAborted(session, this.value);
                return;
            }
            default:
                // Every unmatched kind lands here, so value is treated as a camera device error
                // code and target must hold a device state callback.
                int errorCode = this.value;
                CameraDevice.StateCallback stateCallback = (CameraDevice.StateCallback) ((DeviceStateHolder) this.target).stateCallback;
                CameraDevice cameraDevice = (CameraDevice) this.argument;
                stateCallback.onError(cameraDevice, errorCode);
                return;
        }
    }
}
