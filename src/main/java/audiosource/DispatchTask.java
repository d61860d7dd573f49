/*
 * Packs a target object, a payload and an integer kind into one Runnable, so many unrelated
 * callbacks can be posted to an executor or handler as the same type. The constructors only store
 * the three values. run switches on kind and casts target and payload to the types that branch
 * expects, so a mismatched pairing fails with ClassCastException when the task runs, not when it
 * is built. Branches cover audio source release and buffer provider changes, recorder error and
 * level forwarding, media session command and controller handling, propagation of future
 * cancellation, and playback metrics reporting.
 */
package audiosource;

import app.collections.AppLogger;

import recorder.Recorder;

import app.bridge5.ListenerTask;
import app.bridge5.MaybeDeferredController;
import app.bridge5.ControllerInfo;
import app.bridge5.CommandDispatcher;
import app.bridge5.MediaPlayer2;
import app.bridge5.MediaSessionImpl;
import app.bridge5.CommandResultStub;
import app.bridge5.SessionState;
import app.bridge5.StateChangeListener;
import app.bridge5.CompatCallback;
import app.bridge5.SessionUpdate;
import app.bridge5.ConnectionResult;
import app.bridge5.FutureExecutor;
import app.bridge5.ConnectedControllers;
import app.bridge5.ControllerCallback;
import app.bridge5.LegacyController;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.camera.core.impl.L_2;
import androidx.camera.core.impl.Z_2;
import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.r0_2;
import androidx.camera.core.impl.u0_2;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

import app.support.MediaButtonTarget;
import app.support.CompatToken;
import app.support.RemoteUserInfo;
import app.support.CustomActionCallback;
import app.support.ResultCallback;
import app.support.ExtraSession;
import app.support.ExtraCallbackStub;

import app.core.ObservableHolder;
import app.core2.MultiRoleHolder;

import completer.CompleterHandle;
import errors.ErrorConsumer;
import provider.BufferProvider;

import io.sentry.internal.debugmeta.c_2;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runs one of several deferred actions, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * This is the object the branch acts on, and kind fixes its type: for example an EventRecord
     * for kinds 1 and 2, and a ListenableFuture for kinds 8 and 14.
     */
    public final Object target;
    /**
     * Values 0 to 28 have their own cases; 29, any larger value and any negative value fall to the
     * playback metrics default.
     */
    public final int kind;
    /**
     * This is the argument for the branch, cast to whatever type that kind expects.
     */
    public final Object payload;

    /**
     * Builds the audio-level task, kind 3. The record is stored as payload and the callbacks
     * object as target, so the argument order is the reverse of the generic constructor's.
     */
    public DispatchTask(EventRecord record, c_2 holder) {
        kind = 3;
        payload = record;
        target = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            // Any kind without its own case ends here, so target must be a MediaMetricsListener
            // and payload a PlaybackMetrics.
            default:
                MediaMetricsListener.b((MediaMetricsListener) target, (PlaybackMetrics) payload);
                break;
            case 28:
                MediaMetricsListener.a((MediaMetricsListener) target, (PlaybackErrorEvent) payload);
                break;
            case 27:
                MediaMetricsListener.c((MediaMetricsListener) target, (NetworkEvent) payload);
                break;
            case 26:
                MediaMetricsListener.d((MediaMetricsListener) target, (TrackChangeEvent) payload);
                break;
            case 25:
                AudioManagerCompat.a((Context) target, (ConditionVariable) payload);
                break;
            case 24:
                SimpleBasePlayer.p((SimpleBasePlayer) target, (ListenableFuture) payload);
                break;
            case 23:
                q0_2 observer = (q0_2) target;
                r0_2 value = (r0_2) payload;
                if (observer.a.get()) {
                    value.getClass();
                    observer.b.a(value.a);
                }
                break;
            case 22:
                ObservableHolder observableHolder = (ObservableHolder) target;
                CompleterHandle valueCompleter = (CompleterHandle) payload;
                r0_2 currentValue = (r0_2) ((androidx.lifecycle.E_2) observableHolder.liveData).d();
                // A null current value means the observable was never initialized, so the
                // completer fails with IllegalStateException instead of completing with null.
                if (currentValue == null) {
                    valueCompleter.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                } else {
                    valueCompleter.set(currentValue.a);
                }
                break;
            case 21:
                ((androidx.lifecycle.E_2) ((ObservableHolder) target).liveData).i((q0_2) payload);
                break;
            case 20:
                d0_2 deferrableSurface = (d0_2) target;
                String surfaceStackTrace = (String) payload;
                // If waiting on the surface's future fails, the stack trace string carried as
                // payload is logged and the failure is rethrown, wrapped with the surface's closed
                // flag and use count.
                try {
                    deferrableSurface.e.get();
                    deferrableSurface.e(d0_2.n.decrementAndGet(), d0_2.m.get(), "Surface terminated");
                } catch (Exception e) {
                    AppLogger.warn("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + surfaceStackTrace);
                    synchronized (deferrableSurface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.c, deferrableSurface.b), e);
                    }
                }
                break;
            case 19:
                Z_2 futureHolder = (Z_2) target;
                u0_2 stateObserver = (u0_2) payload;
                Exception observerException;
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // Checked exceptions raised around the observer call go to the observer's
                    // onError instead of escaping run.
                    stateObserver.a(futureHolder.a.b);
                    break;
                } catch (ExecutionException e5) {
                    observerException = e5;
                } catch (InterruptedException e5) {
                    observerException = e5;
                }
                stateObserver.onError(observerException);
                break;
            case 18:
                MultiRoleHolder useTracker = (MultiRoleHolder) target;
                L_2 user = (L_2) payload;
                // Under the tracker's lock, removing the last user completes the completer with
                // null and then clears both completer and pendingFuture.
                synchronized (useTracker.lock) {
                    ((HashSet) useTracker.users).remove(user);
                    if (((HashSet) useTracker.users).isEmpty()) {
                        ((CompleterHandle) useTracker.completer).getClass();
                        ((CompleterHandle) useTracker.completer).set(null);
                        useTracker.completer = null;
                        useTracker.pendingFuture = null;
                    }
                }
                break;
            case 17:
                ((CommandDispatcher) target).connectedControllers.dispatchController((ControllerInfo) payload);
                break;
            case 16:
                CommandDispatcher dispatcher = (CommandDispatcher) target;
                IInterface controllerCallback = (ControllerCallback) payload;
                ConnectedControllers controllers = dispatcher.connectedControllers;
                // Controllers are looked up by the callback's binder, and an unknown binder is
                // ignored, so a repeated removal does nothing.
                ControllerInfo knownInfo = controllers.getControllerInfo(controllerCallback.asBinder());
                if (knownInfo != null) {
                    controllers.removeController(knownInfo);
                }
                break;
            case 15:
                MediaSessionImpl buttonSession = (MediaSessionImpl) target;
                Intent intent = (Intent) payload;
                ControllerInfo controllerInfo = buttonSession.getCurrentControllerInfo();
                // With no current controller, a ControllerInfo is built from the intent's
                // component package, or from the MediaSessionService class name when the intent
                // has no component, with both numeric ids of the user info set to -1.
                if (controllerInfo == null) {
                    ComponentName component = intent.getComponent();
                    String packageName = component != null ? component.getPackageName()
                            : "androidx.media3.session.MediaSessionService";
                    RemoteUserInfo remoteUserInfo = new RemoteUserInfo(packageName, -1, -1);
                    Bundle bundle = Bundle.EMPTY;
                    controllerInfo = new ControllerInfo(remoteUserInfo, 1008000300, 7, false, null, bundle);
                }
                // A false return means the session did not handle the intent, and the intent is
                // then only logged.
                if (!buttonSession.handleMediaButtonIntent(controllerInfo, intent)) {
                    androidx.media3.common.util.Log.d("MSessionService",
                            "Ignored unrecognized media button intent.");
                }
                break;
            case 14:
                Future resultFuture = (ListenableFuture) target;
                ResultReceiver resultReceiver = (ResultReceiver) payload;
                CommandResultStub commandResult;
                // Cancellation maps to result code 1 and any other failure maps to -1, so a failed
                // command still produces a send to the ResultReceiver.
                try {
                    commandResult = Assertions.checkNotNull((CommandResultStub) resultFuture.get(), "SessionResult must not be null");
                } catch (CancellationException e6) {
                    androidx.media3.common.util.Log.w("MediaSessionLegacyStub", "Custom command cancelled", e6);
                    commandResult = new CommandResultStub(1);
                } catch (ExecutionException | InterruptedException e6) {
                    androidx.media3.common.util.Log.w("MediaSessionLegacyStub", "Custom command failed", e6);
                    commandResult = new CommandResultStub(-1);
                }
                resultReceiver.send(commandResult.resultCode, commandResult.extras);
                break;
            case 13:
                MediaSessionImpl runSession = (MediaSessionImpl) target;
                runSession.getClass();
                ((Runnable) payload).run();
                break;
            case 12:
                MediaSessionImpl mediaSession = (MediaSessionImpl) target;
                ((SettableFuture) payload).set(mediaSession.collectState());
                break;
            case 11:
                ((MediaSessionImpl) target).updatePlayer(null, (MediaPlayer2) payload);
                break;
            case 10:
                SettableFuture settableFuture = (SettableFuture) target;
                ArrayList listenableFutureList = (ArrayList) payload;
                // Propagates cancellation of the aggregate future to each non-null element.
                // Passing false means work that is already running is not interrupted. If the
                // aggregate was not cancelled, nothing happens.
                if (settableFuture.isCancelled()) {
                    for (int i = 0; i < listenableFutureList.size(); i++) {
                        if (listenableFutureList.get(i) != null) {
                            ((ListenableFuture) listenableFutureList.get(i)).cancel(false);
                        }
                    }
                }
                break;
            case 9:
                SettableFuture outerFuture = (SettableFuture) target;
                Future innerFuture = (ListenableFuture) payload;
                // Does the same for a single inner future: it is cancelled without interruption
                // only if the outer one was cancelled.
                if (outerFuture.isCancelled()) {
                    innerFuture.cancel(false);
                }
                break;
            case 8:
                Future commandFuture = (ListenableFuture) target;
                ResultCallback commandButtonReceiver = (CustomActionCallback) payload;
                try {
                    // On success only the result's extras are sent. A null result throws from
                    // checkNotNull and is not caught here, while cancellation or failure calls
                    // sendError instead.
                    commandButtonReceiver.sendResult(Assertions.checkNotNull((CommandResultStub) commandFuture.get(), "SessionResult must not be null").extras);
                } catch (CancellationException | ExecutionException | InterruptedException e3) {
                    androidx.media3.common.util.Log.w("MLSLegacyStub", "Custom action failed", e3);
                    commandButtonReceiver.sendError();
                }
                break;
            case 7:
                SessionState sessionState = (SessionState) target;
                StateChangeListener stateListener = (StateChangeListener) payload;
                // Listeners are not notified once the session state has been released.
                if (!sessionState.released) {
                    stateListener.onStateChanged(sessionState);
                }
                break;
            case 6:
                LegacyController callback = (LegacyController) target;
                CompatToken holder2 = (CompatToken) payload;
                // Any previous compat controller is replaced before the compat callback is
                // registered on the new one.
                callback.compatController = new c_2(callback.source, holder2);
                CompatCallback callback1 = callback.compatCallback;
                Handler handler = callback.getOwner().handler;
                // A callback that is already in the controller's set is only logged and is not
                // registered a second time.
                if (!((Set) callback.compatController.c).add(callback1)) {
                    Log.w("MediaControllerCompat", "the callback has already been registered");
                } else {
                    if (handler == null) {
                        // Without an owner handler, new Handler() binds to the current thread's
                        // Looper, so this path needs a thread that has one.
                        handler = new Handler();
                    }
                    callback1.setHandler(handler);
                    MediaButtonTarget holder3 = (MediaButtonTarget) callback.compatController.b;
                    holder3.frameworkController.registerCallback(Assertions.checkNotNull(callback1.frameworkCallback), handler);
                    synchronized (holder3.lock) {
                        // Under the lock, if an extra session exists the callback gets a stub that
                        // is stored, registered remotely and followed by posting message 13.
                        // Otherwise the callback is queued in pendingCallbacks.
                        ExtraSession iSessionExt = holder3.token.getExtraSession();
                        if (iSessionExt != null) {
                            ExtraCallbackStub stub = new ExtraCallbackStub(callback1);
                            holder3.callbackMap.put(callback1, stub);
                            callback1.extraCallback = stub;
                            try {
                                iSessionExt.registerCallbackListener(stub);
                                callback1.postMessage(13, null, null);
                            } catch (RemoteException | SecurityException e4) {
                                // A dead or forbidden remote session is only logged, and the stub
                                // stays in callbackMap.
                                Log.e("MediaControllerCompat", "Dead object in registerCallback.", e4);
                            }
                        } else {
                            callback1.extraCallback = null;
                            holder3.pendingCallbacks.add(callback1);
                        }
                    }
                }
                break;
            case 5:
                MaybeDeferredController deferredController = (MaybeDeferredController) target;
                ConnectionResult connectionResult = (ConnectionResult) payload;
                // The connection result is always stored. set is called only when autoComplete is
                // on, and the listener is added in either case.
                deferredController.value = connectionResult;
                if (deferredController.autoComplete) {
                    deferredController.set(connectionResult);
                }
                deferredController.addListener(new ListenerTask(deferredController, connectionResult, 1), new FutureExecutor(deferredController, 0));
                break;
            case 4:
                ((Consumer) target).accept((SessionUpdate) payload);
                break;
            case 3:
                EventRecord levelSource = (EventRecord) payload;
                c_2 levelCallbacks = (c_2) target;
                // The level is read when the task runs, not when it was posted, so the recorder
                // gets the source's latest value.
                double level = levelSource.audioLevel;
                ((Recorder) levelCallbacks.c).audioLevel = level;
                break;
            case 2:
                EventRecord audioSource = (EventRecord) target;
                CompleterHandle completer = (CompleterHandle) payload;
                audioSource.getClass();
                try {
                    int ordinal2 = audioSource.state.ordinal();
                    // Ordinals 0 and 1 are CONFIGURED and STARTED. A RELEASED source skips
                    // teardown and the completer still completes with null, so a second release
                    // succeeds.
                    if (ordinal2 == 0 || ordinal2 == 1) {
                        // Teardown runs in this order: detach the buffer provider, close the
                        // release guard, close the worker, shut down, then mark the source
                        // RELEASED.
                        audioSource.setBufferProvider(null);
                        audioSource.releaseGuard.closed.getAndSet(true);
                        AsyncWorker store = audioSource.worker;
                        // Because of getAndSet, the worker's closing task is queued at most once,
                        // even if another caller has already closed the worker.
                        if (!store.closed.getAndSet(true)) {
                            store.executor.execute(new MeasurementStore(store, 3));
                        }
                        audioSource.shutdown();
                        audioSource.setState(SourceState.RELEASED);
                    }
                    completer.set(null);
                    break;
                } catch (Throwable exception) {
                    // Any throwable during teardown fails the completer instead of propagating out
                    // of run.
                    completer.setException(exception);
                    break;
                }
            case 1:
                BufferProvider newProvider = (BufferProvider) payload;
                int ordinal = ((EventRecord) target).state.ordinal();
                // A CONFIGURED or STARTED source takes the new provider only if it differs by
                // identity from the current one. A RELEASED source (ordinal 2) throws
                // AssertionError.
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal != 2) {
                        break;
                    } else {
                        throw new AssertionError("AudioSource is released");
                    }
                } else {
                    if (((EventRecord) target).bufferProvider != newProvider) {
                        ((EventRecord) target).setBufferProvider(newProvider);
                    }
                    break;
                }
            case 0:
                c_2 errorCallbacks = (c_2) target;
                Throwable error = (Throwable) payload;
                errorCallbacks.getClass();
                AppLogger.error("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only AudioSourceException instances are passed on to
                // the ErrorConsumer.
                if (error instanceof AudioSourceException) {
                    ((ErrorConsumer) errorCallbacks.b).accept(error);
                }
                break;
        }
    }

    /**
     * Builds a kind 13 task, whose branch runs the given runnable.
     */
    public DispatchTask(MediaSessionImpl session, ControllerInfo controllerInfo, Runnable runnable) {
        kind = 13;
        target = session;
        payload = runnable;
    }

    /**
     * The caller must pair kind with a target and payload of the types that branch casts to,
     * because nothing is checked here.
     */
    public DispatchTask(Object obj, int i, Object obj2) {
        kind = i;
        target = obj;
        payload = obj2;
    }
}
