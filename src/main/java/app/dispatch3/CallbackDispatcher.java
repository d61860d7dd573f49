/*
 * One object stands in for many single-method callbacks. Each constructor captures a target and up
 * to two extra objects, and the interface method the caller invokes casts them back to the types
 * that method expects. It then either runs a short inline routine or hands them, together with the
 * call's own arguments, to a static helper. The shared methods a, accept, get and
 * initializeRenderer branch on kind. Every other method ignores kind and assumes target, first and
 * second hold the types it casts to. A mismatch shows up only as a ClassCastException when the
 * callback fires.
 */
package app.dispatch3;

import app.callbacks.WorkRequestBuilder;

import app.bridge.PeriodicCleanupTask;

import app.tracking.AdRegistry;

import app.task.CameraProviderHandle;
import app.task.SurfaceRequest;
import app.task.RendererConfig;
import app.task.FileNameBuilder;
import app.task.TransformationInfo;
import app.task.TransformationListener;
import app.task.TaggedTask;

import app.collections.AppLogger;

import app.time.Clock;

import util.concurrent.SequentialExecutor;

import app.core.ServiceHolder;

import app.request.SurfaceController;
import app.request.SurfaceResultListener;

import app.events.EventRecord;

import app.encoder.Logger2;
import app.encoder.SurfaceSink;

import app.bridge5.SessionCommandSink;
import app.bridge5.ControllerInfo;
import app.bridge5.CommandTask;
import app.bridge5.ConnectionResult;
import app.bridge5.ControllerInfoCallback;
import app.bridge5.PlayerInfoUpdate;
import app.bridge5.MediaSessionHolder;
import app.bridge5.ControllerCallback;
import app.bridge5.CommandHandler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.L_2;
import androidx.camera.view.PreviewView;
import androidx.camera.view.d_2;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.R0;
import com.adivery.sdk.k$b;
import com.applovin.impl.n2_2;
import com.applovin.impl.n_2;
import com.applovin.impl.p_2;
import com.applovin.impl.q_2;
import com.applovin.impl.r8_2;
import com.applovin.impl.sdk.l;
import com.applovin.impl.v2_2;
import com.applovin.impl.w2_2;
import com.applovin.impl.x4_2;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import app.recording.Persistable;
import app.recording.RecordingSession;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.screenshot.impl.d0_2;
import io.appmetrica.analytics.screenshot.impl.g0_2;
import io.sentry.H_2;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.R2_2;
import io.sentry.S2_2;
import io.sentry.T2_2;
import io.sentry.U2_2;
import io.sentry.W2_2;
import io.sentry.Z1_2;
import io.sentry.Z_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.a_2;
import io.sentry.android.core.internal.gestures.g_2;
import io.sentry.android.core.s0_2;
import io.sentry.android.core.w_2;
import io.sentry.cache.c_2;
import io.sentry.l0_2;
import io.sentry.protocol.v_2;
import io.sentry.r_2;
import io.sentry.w1_2;
import io.sentry.x1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.bridge7.CallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.completer.CompleterHandle;
import app.completer.ListFuture;
import app.completer.PlayerStateListener;

import app.dispatch.TaskRunnable;
import app.cancel.CancellationTask;
import app.futureutil.FutureCallbacks;
import app.processing.FrameProcessor2;
import app.extensions.ExtensionsSession;
import app.scope.ScopeOptionsHolder;
import app.location.LocationUpdateCallback;
import app.location.LocationSettingsResult;
import app.messaging.TokenStore;
import app.firebase.AppInstance;
import app.preview.TextureSurfaceImplementation;

// One callback object for many interfaces; kind selects which captured call a shared method runs.
public final class CallbackDispatcher implements FunctionWithThrowable, PlayerStateListener, EventRecord, Persistable, ListenerSet.Event, CommandTask, ControllerInfoCallback, Consumer,
        DefaultTrackSelector.TrackInfo.Factory, R0, w2_2.a_2, ConsentInformation.OnConsentInfoUpdateSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener, x4_2.b_2, SuccessContinuation, OnSuccessListener, TransformationListener, w1_2, W2_2, x1
         {

    /**
     * Fixed for the object's lifetime. The two typed constructors set 1 or 2, and the general
     * constructor takes any value. Only a(n2_2, v2_2), accept, get and initializeRenderer read it,
     * and each of them sends unmatched values to its default branch.
     */
    public final int kind;

    /**
     * Captured once and never reassigned. Their meaning depends entirely on which interface method
     * runs, so the same field may hold a controller, a map, a JSON object or a string across
     * instances.
     */
    public final Object target;
    public final Object first;
    public final Object second;

    /**
     * Pairs with the kind 1 branch of initializeRenderer, which reads only target and first.
     * second gets the shared empty map rather than null.
     */
    public CallbackDispatcher(SurfaceController target, RendererConfig first) {
        this.kind = 1;
        this.target = target;
        this.first = first;
        Map dataMap = Collections.EMPTY_MAP;
        this.second = dataMap;
    }

    /**
     * Same as the kind 1 constructor, but for the kind 2 branch of initializeRenderer.
     */
    public CallbackDispatcher(FrameProcessor2 target, RendererConfig first) {
        this.kind = 2;
        this.target = target;
        this.first = first;
        Map dataMap = Collections.EMPTY_MAP;
        this.second = dataMap;
    }

    /**
     * The caller has to match kind with the interface the object will be registered as. For
     * accept, kind 12 needs an event dispatcher, a period id and load data, in that order.
     */
    public CallbackDispatcher(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void a(n2_2 item, v2_2 row) {
        // Kind 16 sends the captured objects to the p_2 helper with n_2 as the third value. Any
        // other kind goes to the q_2 helper, which expects a List in first.
        switch (this.kind) {
            case 16:
                p_2.a((p_2) this.target, (l) this.first, (n_2) this.second, item, row);
                return;
            default:
                q_2.a((q_2) this.target, (List) this.first, (l) this.second, item, row);
                return;
        }
    }

    @Override
    public void accept(Object obj) {
        // Kinds 10, 11 and 12 forward the listener argument to a static helper along with the
        // captured values. Any other kind writes a timestamp marker file.
        switch (this.kind) {
            case 10:
                AdsMediaSource adsMediaSource = (AdsMediaSource) this.target;
                androidx.media3.common.Timeline timeline = (androidx.media3.common.Timeline) this.second;
                HlsInterstitialsAdsLoader.Listener listener = (HlsInterstitialsAdsLoader.Listener) obj;
                // first is passed through uncast here, so the helper receives whatever object the
                // constructor was given.
                HlsInterstitialsAdsLoader.h(adsMediaSource, first, timeline, listener);
                return;
            case 11:
                MediaItem mediaItem = (MediaItem) this.target;
                AdViewProvider adViewProvider = (AdViewProvider) this.second;
                HlsInterstitialsAdsLoader.Listener listener2 = (HlsInterstitialsAdsLoader.Listener) obj;
                HlsInterstitialsAdsLoader.a(mediaItem, first, adViewProvider, listener2);
                return;
            case 12:
                MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.target;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.first;
                MediaLoadData mediaLoadData = (MediaLoadData) this.second;
                MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) obj;
                MediaSourceEventListener.EventDispatcher.d(eventDispatcher, mediaPeriodId, mediaLoadData, mediaSourceEventListener);
                return;
            default:
                // This default branch treats obj as the source of a timestamp, and second as the
                // envelope cache whose options supply the cache directory.
                a_2 sentryApi = (a_2) this.target;
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) this.first;
                c_2 envelopeCache = (io.sentry.android.core.cache.b_2) this.second;
                Long timestamp;
                // The value 18 in sentryApi.d.a picks where the timestamp is read: from a w_2
                // argument when it is 18, from an s0_2 argument otherwise.
                switch (sentryApi.d.a) {
                    case 18:
                        timestamp = ((w_2) obj).d;
                        break;
                    default:
                        timestamp = ((s0_2) obj).d;
                        break;
                }
                sentryAndroidOptions.getLogger().log(SentryLevel.DEBUG, "Writing last reported %s marker with timestamp %d", new Object[] { sentryApi.b, timestamp});
                SentryOptions logger = envelopeCache.a;
                String cacheDirPath = logger.getCacheDirPath();
                String str = sentryApi.c;
                // Without a cache directory the marker is skipped after a debug log. Nothing is
                // thrown, so callers see no difference from a successful write.
                if (cacheDirPath == null) {
                    logger.getLogger().log(SentryLevel.DEBUG, FileNameBuilder.concat("Cache dir path is null, the ", sentryApi.b, " marker will not be written"));
                    return;
                }
                // The file name comes from sentryApi.c, inside the cache directory.
                // FileOutputStream without append truncates, so each call replaces the previous
                // marker. A timestamp of 12345 leaves exactly the text "12345".
                File file = new File(cacheDirPath, str);
                try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(String.valueOf(timestamp).getBytes(c_2.i));
                    fileOutputStream.flush();
                } catch (Throwable th) {
                    logger.getLogger().log(SentryLevel.ERROR, FileNameBuilder.concat("Error writing the ", sentryApi.b, " marker to the disk"), th);
                }
                return;
        }
    }

    @Override
    public Object apply_3(Object obj) {
        // Ignores kind and passes the ActivityManager argument to the d0_2 helper, together with
        // the three captured values.
        return d0_2.a((g0_2) this.target, (d0_2) this.first, (io.appmetrica.analytics.screenshot.impl.n_2) this.second, (ActivityManager) obj);
    }

    @Override
    public void onSurfaceProvided(Surface surface) {
        ServiceHolder serviceHolder = (ServiceHolder) this.target;
        CompleterHandle completer = (CompleterHandle) this.first;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.second;
        // Branches on the ordinal of the holder's state. Ordinals 0, 2 and 4 decline the surface
        // by completing with null, 1 provides it, 3 only forwards an update, and any other value
        // throws.
        switch (((Logger2) serviceHolder.state).ordinal()) {
            case 0:
            case 2:
            case 4:
                AppLogger.debug("VideoEncoderSession", "Not provide surface in " + ((Logger2) serviceHolder.state));
                completer.set(null);
                return;
            case 1:
                // A request that is already serviced cannot take a second surface. The completer
                // gets null and the holder is terminated, so the session does not stay in its
                // waiting state.
                if (surfaceRequest.isServiced()) {
                    AppLogger.debug("VideoEncoderSession", "Not provide surface, " + Objects.toString(surfaceRequest, "EMPTY") + " is already serviced.");
                    completer.set(null);
                    serviceHolder.terminate();
                    return;
                }
                // The surface is stored before provideSurface so the result listener built on the
                // holder can see it. The state becomes READY before the completer is set, so code
                // woken by completion observes READY.
                serviceHolder.surface = surface;
                AppLogger.debug("VideoEncoderSession", "provide surface: " + surface);
                surfaceRequest.provideSurface(surface, (Executor) serviceHolder.executor, new SurfaceResultListener(serviceHolder, 2));
                serviceHolder.state = Logger2.READY;
                completer.set((RecordingSession) serviceHolder.recordingSession);
                return;
            case 3:
                SequentialExecutor executor;
                // The update is queued only when both the surface sink and the sequential executor
                // exist. The warning is logged in every case, even when nothing is queued.
                if (((SurfaceSink) serviceHolder.surfaceSink) != null && (executor = (SequentialExecutor) serviceHolder.sequentialExecutor) != null) {
                    executor.execute(new TaskRunnable(serviceHolder, 29, surface));
                }
                AppLogger.warn("VideoEncoderSession", "Surface is updated in READY state: " + surface);
                return;
            default:
                // Reaching this means a state ordinal outside 0 to 4 was added without a branch
                // here.
                throw new IllegalStateException("State " + ((Logger2) serviceHolder.state) + " is not handled");
        }
    }

    @Override
    public void dispatchIfRegistered(ControllerCallback controllerCallback, int i) throws RemoteException {
        SessionCommandSink sessionCommandSink = (SessionCommandSink) this.target;
        String str = (String) this.first;
        CommandHandler commandHandler = (CommandHandler) this.second;
        // Only controllers registered for this exact command string receive it. Others return
        // quietly, so broadcasting to all controllers is filtered per command.
        if (!sessionCommandSink.controllerCommands.containsEntry(controllerCallback, str)) {
            return;
        }
        controllerCallback.sendCustomCommand(i, str, commandHandler);
    }

    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Ignores kind. The two captured strings are passed ahead of the track group arguments in
        // the helper's fixed order.
        return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) this.target, (String) this.first, (String) this.second, i, trackGroup, iArr);
    }

    @Override
    public void d(l0_2 boundTransaction) {
        g_2 listener = (g_2) this.target;
        Z_2 scope = (Z_2) this.first;
        l0_2 unboundTransaction = (l0_2) this.second;
        // A null argument means the scope has no bound transaction yet, so the captured one is
        // bound. Otherwise the existing binding is kept and only a debug message is logged.
        if (boundTransaction == null) {
            scope.A(unboundTransaction);
        } else {
            SentryOptions sentryOptions = listener.c;
            sentryOptions.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", unboundTransaction.getName());
        }
    }

    @Override
    public void onControllerInfo(ControllerInfo controllerInfo) {
        MediaSessionHolder mediaSessionHolder = (MediaSessionHolder) this.target;
        ConnectionResult connectionResult = (ConnectionResult) this.first;
        Bundle bundle = (Bundle) this.second;
        // A missing bundle becomes Bundle.EMPTY, so connectController never receives null hints.
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        mediaSessionHolder.session.connectController(controllerInfo, connectionResult, bundle);
    }

    @Override
    public void f(U2_2 update) {
        R2_2 transaction = (R2_2) this.target;
        W2_2 delegate = (W2_2) this.first;
        AtomicReference atomicReference = (AtomicReference) this.second;
        // The wrapped delegate, when present, runs first. Frame metrics are then attached, and
        // last the result of listener.e is published through the AtomicReference captured in
        // second.
        if (delegate != null) {
            delegate.f(update);
        }
        io.sentry.android.core.e_2 tracked = transaction.r.j;
        if (tracked != null) {
            ActivityLifecycleIntegration integration = tracked.a;
            Reference activityReference = (WeakReference) tracked.b;
            String activityName = (String) tracked.c;
            // The activity is held only weakly. If it has been collected, metrics are skipped and
            // a warning naming the activity is logged when options exist.
            Activity activity = (Activity) activityReference.get();
            if (activity != null) {
                AdRegistry framesTracker = integration.q;
                v_2 eventId = transaction.a;
                // The lock is held for the whole snapshot, removal and subtraction, so concurrent
                // callers cannot interleave start and end counts for the same activity.
                try (r_2 lockToken = ((io.sentry.util.a_2) framesTracker.lock).a()) {
                    if (framesTracker.isAvailable()) {
                        io.sentry.android.core.b_2 snapshotTask = new io.sentry.android.core.b_2(framesTracker, activity, 1);
                        io.sentry.android.core.c_2 frameCounts = null;
                        // The snapshot task is given to the UI thread before the stored start
                        // counts are removed from the per-activity map.
                        framesTracker.runOnUiThread(snapshotTask, null);
                        // Removing the entry means each activity's start counts are used at most
                        // once. A second finish for the same activity finds null and records
                        // nothing.
                        io.sentry.android.core.c_2 startCounts = (io.sentry.android.core.c_2) ((WeakHashMap) framesTracker.activityFrames)
                                .remove(activity);
                        if (startCounts != null) {
                            io.sentry.android.core.c_2 endCounts = framesTracker.snapshotFrames();
                            if (endCounts != null) {
                                // Measurements are end minus start. Start counts of 100 total, 5
                                // slow and 1 frozen with end counts of 250, 9 and 1 give 150, 4
                                // and 0.
                                int total = endCounts.a - startCounts.a;
                                int slow = endCounts.b - startCounts.b;
                                int frozen = endCounts.c - startCounts.c;
                                frameCounts = new io.sentry.android.core.c_2(total, slow, frozen);
                            }
                        }
                        if (frameCounts != null) {
                            int frozenFrames = frameCounts.c;
                            int slowFrames = frameCounts.b;
                            int totalFrames = frameCounts.a;
                            // A window with no frames of any kind stores no entry at all, rather
                            // than three zero measurements.
                            if (totalFrames != 0 || slowFrames != 0 || frozenFrames != 0) {
                                io.sentry.protocol.l totalValue = new io.sentry.protocol.l(Integer.valueOf(totalFrames), "none");
                                io.sentry.protocol.l slowValue = new io.sentry.protocol.l(Integer.valueOf(slowFrames), "none");
                                io.sentry.protocol.l frozenValue = new io.sentry.protocol.l(Integer.valueOf(frozenFrames), "none");
                                HashMap map = new HashMap<>();
                                map.put("frames_total", totalValue);
                                map.put("frames_slow", slowValue);
                                map.put("frames_frozen", frozenValue);
                                ((ConcurrentHashMap) framesTracker.measurements).put(eventId, map);
                            }
                        }
                    }
                }
            } else {
                SentryOptions options = integration.d;
                if (options != null) {
                    options.getLogger()
                            .log(SentryLevel.WARNING, "Unable to track activity frames as the Activity %s has been destroyed.",
                            activityName);
                }
            }
        }
        // The listener's result is stored for the caller to read after this callback returns. With
        // no listener the reference keeps its previous value.
        io.sentry.l listener = transaction.q;
        if (listener != null) {
            atomicReference.set(listener.e(transaction));
        }
    }

    @Override
    public void applyTransformation(TransformationInfo info) {
        d_2 surfaceProvider = (d_2) this.target;
        L_2 camera = (L_2) this.first;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.second;
        PreviewView previewView = surfaceProvider.a;
        AppLogger.debug("PreviewView", "Preview transformation info updated. " + info);
        // The front-camera flag is true when the camera info's f() returns 0, and it is stored
        // into the transform with the other fields.
        boolean isFrontCamera = camera.i().f() == 0;
        androidx.camera.view.c_2 previewTransform = previewView.d;
        Size resolution = surfaceRequest.resolution;
        int mDisplayRotation = info.targetRotation;
        AppLogger.debug("PreviewTransform", "Transformation info set: " + info + " " + resolution + " " + isFrontCamera);
        // All transformation fields are copied before a() runs, so that call works from one
        // consistent set of values.
        previewTransform.b = info.cropRect;
        previewTransform.c = info.rotationDegrees;
        previewTransform.e = mDisplayRotation;
        previewTransform.a = resolution;
        previewTransform.f = isFrontCamera;
        previewTransform.g = info.mirroring;
        previewTransform.d = info.sensorTransform;
        // A target rotation of -1 always sets the flag. Otherwise it is set only when the current
        // implementation is a TextureSurfaceImplementation, and a null implementation clears it.
        if (mDisplayRotation == -1) {
            previewView.e = true;
        } else {
            WorkRequestBuilder workRequestBuilder = previewView.b;
            if (workRequestBuilder == null || !(workRequestBuilder instanceof TextureSurfaceImplementation)) {
                previewView.e = false;
            } else {
                previewView.e = true;
            }
        }
        previewView.a();
    }

    @Override
    public Object get() throws InterruptedException, JSONException {
        Object result;
        // Kind 14 asks the k$b helper to build the result from the SDK object. Any other kind
        // parses the captured JSON with the captured parameters.
        switch (this.kind) {
            case 14:
                com.adivery.sdk.k sdk = (com.adivery.sdk.k) this.target;
                AdiveryCallback adiveryCallback = (AdiveryCallback) this.first;
                k$b handler = (k$b) this.second;
                return k$b.a(sdk, adiveryCallback, handler);
            default:
                JSONObject jSONObject = (JSONObject) this.target;
                AdiveryCallback adiveryCallback2 = (AdiveryCallback) this.first;
                com.adivery.sdk.f_2 params = (com.adivery.sdk.f_2) this.second;
                result = com.adivery.sdk.networks.adivery.a_2.a_3.a(jSONObject, adiveryCallback2, params);
                return result;
        }
    }

    /**
     * Detaches the captured observer from the preview view, cancels its pending future, and passes
     * it to camera.b().q.
     */
    public void resetPreviewState() {
        PreviewView.c_2 previewViewStreamState;
        d_2 surfaceProvider = (d_2) this.target;
        androidx.camera.view.a_2 streamStateObserver = (androidx.camera.view.a_2) this.first;
        L_2 camera = (L_2) this.second;
        AtomicReference atomicReference = surfaceProvider.a.g;
        while (true) {
            // The loop clears the reference only if it still holds this observer, and only then
            // reports IDLE. If another observer has replaced it, the loop exits and leaves that
            // one and its state untouched.
            if (atomicReference.compareAndSet(streamStateObserver, null)) {
                previewViewStreamState = PreviewView.c_2.IDLE;
                streamStateObserver.b(previewViewStreamState);
                break;
            } else if (atomicReference.get() != streamStateObserver) {
                break;
            }
        }
        // cancel(false) does not interrupt a running task. The field is nulled, so a second reset
        // skips the cancel.
        Future future = streamStateObserver.e;
        if (future != null) {
            future.cancel(false);
            streamStateObserver.e = null;
        }
        camera.b().q(streamStateObserver);
    }

    /**
     * Reports a position jump to each listener. The old position comes from the update in target,
     * the new one from the update in first, and the reason is the Integer in second, which must
     * not be null when unboxed.
     */
    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onPositionDiscontinuity(((PlayerInfoUpdate) this.target).playerInfo.sessionPositionInfo.positionInfo, ((PlayerInfoUpdate) this.first).playerInfo.sessionPositionInfo.positionInfo, ((Integer) this.second).intValue());
    }

    @Override
    public Object initializeRenderer(CompleterHandle completer) {
        // Each branch starts work that will later complete the completer and returns a text label.
        // Kinds 1 and 2 return the same label because they differ only in the object they submit
        // to.
        switch (this.kind) {
            case 1:
                SurfaceController surfaceController = (SurfaceController) this.target;
                RendererConfig rendererConfig = (RendererConfig) this.first;
                Map dataMap = Collections.EMPTY_MAP;
                // The renderer setup runs as a TaggedTask holding the completer, so completion
                // happens inside that task, not here.
                surfaceController.submit(new TaggedTask(surfaceController, rendererConfig, completer), new PeriodicCleanupTask(10));
                return "Init GlRenderer";
            case 2:
                FrameProcessor2 frameProcessor2 = (FrameProcessor2) this.target;
                RendererConfig rendererConfig2 = (RendererConfig) this.first;
                Map dataMap2 = Collections.EMPTY_MAP;
                frameProcessor2.submit(new TaggedTask(frameProcessor2, rendererConfig2, completer), new PeriodicCleanupTask(10));
                return "Init GlRenderer";
            case 8:
                ListFuture future = (ListFuture) this.target;
                Executor executor = (Executor) this.first;
                Collection collection = (Collection) this.second;
                // Cancelling the completer cancels the future, and the future's outcome is
                // forwarded to the completer. Both run on the captured executor, and the label
                // lists the surfaces being gathered.
                completer.addCancellationListener(new CancellationTask(future, 24), executor);
                FutureCallbacks.addCallback(future, new CallbackAdapter(completer, 17), executor);
                return "surfaceList[" + collection + "]";
            default:
                // Any kind other than 1, 2 and 8 initializes extensions with the captured context
                // and camera provider.
                androidx.camera.extensions.d_2.f((ExtensionsSession) this.target, (Context) this.first, (CameraProviderHandle) this.second, completer);
                return "Initialize extensions";
        }
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        // Both the error stored at construction and the one from this failure reach the helper,
        // the stored one first.
        com.applovin.impl.privacy.cmp.a_2 consentManager = (com.applovin.impl.privacy.cmp.a_2) this.target;
        com.applovin.impl.privacy.cmp.a_2.a_3 consentCallback = (com.applovin.impl.privacy.cmp.a_2.a_3) this.first;
        FormError formError2 = (FormError) this.second;
        com.applovin.impl.privacy.cmp.a_2.c(consentManager, consentCallback, formError2, formError);
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // On a successful consent info update, the captured activity and callback are handed to
        // the b helper.
        com.applovin.impl.privacy.cmp.a_2 consentManager = (com.applovin.impl.privacy.cmp.a_2) this.target;
        Activity activity = (Activity) this.first;
        com.applovin.impl.privacy.cmp.a_2.a_3 consentCallback = (com.applovin.impl.privacy.cmp.a_2.a_3) this.second;
        com.applovin.impl.privacy.cmp.a_2.b(consentManager, activity, consentCallback);
    }

    @Override
    public void onSuccess(Object obj) {
        // The settings result is only cast. Reaching this method at all is what allows updates to
        // be requested.
        com.reactnativecommunity.geolocation.q_2 locationManager = (com.reactnativecommunity.geolocation.q_2) this.target;
        LocationRequest locationRequest = (LocationRequest) this.first;
        LocationUpdateCallback locationCallback = (LocationUpdateCallback) this.second;
        LocationSettingsResult settingsResult = (LocationSettingsResult) obj;
        // Updates are requested on the main looper, so location callbacks arrive on the main
        // thread.
        locationManager.b.e(locationRequest, locationCallback, Looper.getMainLooper());
    }

    @Override
    public Task then(Object obj) {
        Task forResult;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        String str2 = (String) this.first;
        com.google.firebase.messaging.q_2 storedToken = (com.google.firebase.messaging.q_2) this.second;
        String str = (String) obj;
        // The token is saved under a key built from the subtype and the captured scope string. The
        // block is synchronized on the store so concurrent saves do not interleave, and commit
        // writes synchronously.
        TokenStore tokenStore = FirebaseMessaging.d(firebaseMessaging.b);
        String subtype = firebaseMessaging.e();
        String appVersion = firebaseMessaging.i.a();
        synchronized (tokenStore) {
            String serialized = com.google.firebase.messaging.q_2.a(System.currentTimeMillis(), str, appVersion);
            // When serialization yields null, nothing is written, but the rest of the method still
            // runs.
            if (serialized != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) tokenStore.preferences).edit();
                editor.putString(TokenStore.tokenKey(subtype, str2), serialized);
                editor.commit();
            }
        }
        // A token equal to the stored one returns at once, without the new-token broadcast.
        if (storedToken != null && str.equals(storedToken.a)) {
            forResult = Tasks.forResult(str);
            return forResult;
        }
        AppInstance appInstance = firebaseMessaging.a;
        appInstance.ensureActive();
        // Only the default app broadcasts NEW_TOKEN. The debug log is written only when the tag is
        // loggable at level 3.
        if ("[DEFAULT]".equals(appInstance.name)) {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                appInstance.ensureActive();
                Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + appInstance.name);
            }
            Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
            intent.putExtra("token", str);
            new com.google.firebase.messaging.g_2(firebaseMessaging.b).b(intent);
        }
        // Both paths return an already completed task holding the new token, so chained
        // continuations run without waiting.
        forResult = Tasks.forResult(str);
        return forResult;
    }

    /**
     * The parameters named first and second shadow the fields. The helper receives the stored
     * listener and string, then success, then this call's two values.
     */
    @Override
    public void a(boolean success, Object first, Object second) {
        r8_2.b((r8_2) this.target, (AppLovinPostbackListener) this.first, (String) this.second, success, (String) first, (String) second);
    }

    @Override
    public void a(T2_2 session) {
        // Updates the scope's session from the captured event and hint. A null session only logs
        // at INFO level.
        ScopeOptionsHolder optionsHolder = (ScopeOptionsHolder) this.target;
        Z1_2 event = (Z1_2) this.first;
        H_2 hint = (H_2) this.second;
        if (session != null) {
            io.sentry.protocol.u_2 u = event.f();
            // Status starts as Crashed when event.f() is non-null and null otherwise. crashed is
            // also true when event.g() reports it.
            S2_2 status = u != null ? S2_2.Crashed : null;
            boolean crashed = S2_2.Crashed == status || event.g();
            String abnormalMechanism = null;
            String userAgent = null;
            ConcurrentHashMap headers;
            if (event.d != null && (headers = event.d.f) != null && headers.containsKey("user-agent")) {
                userAgent = (String) event.d.f.get("user-agent");
            }
            Object typeCheckHint = hint.b("sentry:typeCheckHint");
            // A hint of type io.sentry.hints.a_2 supplies the abnormal mechanism and replaces the
            // status with Abnormal. crashed keeps the value it already had.
            if (typeCheckHint instanceof io.sentry.hints.a_2) {
                abnormalMechanism = ((io.sentry.hints.a_2) typeCheckHint).e();
                status = S2_2.Abnormal;
            }
            // The session is ended with the current time only when the update reports a change and
            // the resulting status is not Ok.
            if (session.d(status, userAgent, crashed, abnormalMechanism) && session.g != S2_2.Ok) {
                session.b(Clock.now());
            }
        } else {
            ((SentryOptions) optionsHolder.options).getLogger().log(SentryLevel.INFO, "Session is null on scope.withSession");
        }
    }
}
