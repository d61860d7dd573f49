/*
 * Runs one deferred job, chosen by an integer kind, on three captured arguments that each branch
 * casts to the types it expects. Instances come from the primary constructor or from three
 * secondary constructors, which fix kind to 24, 27 or 23 and reorder their inputs into first,
 * second and third. The branches cover request bookkeeping, React Native event emission, media
 * session commands, camera recording surface setup, audio callback registration, emoji font
 * loading and advertising id lookup. Kind 25 queues a new instance with kind 26, so one task can
 * chain into another. Any kind outside 0 to 28 runs the media-button branch.
 */
package app.compat

import incall.InCallSession
import devicewatch.DeviceWatcher
import callbacks.CallbackTask
import relay.Relay
import relaymodel.RelayRequest
import relaymodel.RelayResponse
import actions.Action
import datamap.DataMap
import app.gallery.PagerHost
import pager.MeasurementStore
import app.request.RequestGate
import app.request.RequestTarget
import app.bridge6.EntryHandler
import app.bridge3.BridgeGate
import app.sketch.SketchImage
import app.clicks.AdvertisingInfo
import playservices.ServicesUnavailableException
import playservices.ServicesRepairableException
import adtask.AdInfoTask
import activity.HostActivity
import listener.ValueListener
import app.playback.PlaybackObserver
import app.playback.ExoVideoView
import source.VideoSource
import app.task.CameraSurfaceRequest
import app.collections.FutureAdapter
import app.collections.FontProviderLookup
import app.collections.Threads
import app.collections.LoadCallback
import app.collections.Checks
import app.collections.DebugLog
import app.collections.CameraLog
import recorder.RecorderSurfaceCallback
import recorder.VideoRecorder
import recorder.SurfaceListener
import recorder.SessionResolver
import recorder.SessionState
import recorder.RecordingSpec
import app.core.EncoderSession
import sequential.SerialExecutor
import futureutil.FailedFuture
import futureutil.FutureUtils
import configure.EncoderConfigurer
import sessioncallback.SessionCallback
import recordercallback.RecorderCallback
import emoji.FontLoaderTask
import emoji.RepoLoader
import emoji.FontLoader
import emoji.LoaderCallback
import audio.AudioCapture
import audio.BufferedRecordStream
import audio.RecordingWatcher
import streamcallback.AudioStreamCallback
import compat.AudioRecordCompat
import app.bridge5.ResultTransform
import app.bridge5.ResultForwarder
import app.bridge5.SessionStub
import app.bridge5.ResultListener
import app.bridge5.SessionImpl
import app.bridge5.SessionNotifier
import app.bridge5.ControllerRecord
import app.bridge5.ControllerCallback
import app.bridge5.MediaButtonHandler
import app.bridge5.LegacySession
import app.bridge5.StubTask
import app.security.CustomCommand
import app.bridge5.CommandSet
import app.bridge5.ControllerResult
import app.bridge5.CallResult
import app.bridge5.SessionExecutor
import app.bridge5.ControllerHolder
import app.support.ResultSender
import app.security.CommandCallback
import player.PlayerState
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import androidx.camera.core.impl.L0_2
import androidx.camera.core.impl.M0_2
import androidx.camera.core.impl.Z0_2
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.V_2
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.o_2
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.a.I_2
import com.microsoft.clarity.g.b0
import com.microsoft.clarity.reactnative.ClarityModule
import com.reactnativepagerview.PagerViewViewManager
import com.reactnativesystemnavigationbar.SystemNavigationBarModule
import com.zxcpoiu.incallmanager.InCallManagerModule
import io.appmetrica.analytics.idsync.impl.D_2
import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import ir.melderel.billingclient.util.DialogActivity
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.t_2

/** Runs one of several small tasks, selected by [kind], on the three captured arguments. */
class DispatchTask(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Runnable {
    /**
     * The label argument is not stored; only stub, controller and sender reach branch 24, in that
     * order.
     */
    constructor(stub: SessionStub, controller: ControllerRecord, sender: ResultSender, label: String) : this(stub, 24, controller, sender)
    /**
     * The notifier argument is dropped, and holder, action and extras become first, second and
     * third for the custom-command branch 27.
     */
    constructor(notifier: SessionNotifier, holder: ControllerHolder, action: String, extras: Bundle) : this(holder, 27, action, extras)
    /**
     * The arguments are reordered so that result is first, mediaItem second and artworkFuture
     * third, which is how branch 23 reads them.
     */
    constructor(artworkFuture: ListenableFuture<*>, result: SettableFuture<*>, mediaItem: MediaItem) : this(result, 23, mediaItem, artworkFuture)
    /**
     * run takes no lock of its own, so thread rules come from the executor it is posted to and
     * from the checks inside branches such as 19 and 27.
     */
    override fun run() {
        // Casts are unchecked: if a kind is paired with the wrong argument types, run throws
        // ClassCastException before doing any work.
        when (kind) {
            0 -> {
                val monitor = (first as Persistable)
                val requestListener = (second as AdmobLoader)
                val future = (third as ListenableFuture<*>)
                // Drops the finished future from monitor.requests so it is no longer tracked;
                // removing a future that is already gone changes nothing.
                Log.d("RequestMonitor", "RequestListener $requestListener done $monitor")
                (monitor.requests as MutableList<Any?>).remove(future)
            }
            1 -> {
                val session = (first as InCallSession)
                val context = (second as Context)
                val module = (third as InCallManagerModule)
                // Replaces any existing watcher on the session with a new one, whose callback is a
                // CallbackTask of kind 8 bound to the same session and module.
                session.deviceWatcher = DeviceWatcher(context, CallbackTask(session, 8, module))
            }
            2 -> {
                val application = (first as Application)
                val config = (second as ClarityConfig)
                val callback = (third as com.microsoft.clarity.k.d_2)
                // Passes the three arguments straight to I_2.a; this branch does nothing else.
                I_2.a(application, config, callback)
            }
            3 -> {
                val request = (first as RelayRequest)
                val response = (second as RelayResponse)
                val relay = (third as Relay)
                Relay.deliver(request, response, relay)
            }
            4 -> {
                val message = (first as o_2)
                val context: ReactContext = (second as ReactApplicationContext)
                val extras = (third as Bundle)
                // The caller key takes priority over event. If caller is non-empty, only
                // invoke_call is emitted; invoke_event is tried only when caller is null or empty.
                // For example, caller "a" with event "b" emits just invoke_call. Both emit the
                // same extras bundle, converted to a JS map.
                val caller = (message.c() as DataMap<*, *>).get("caller") as String?
                val event = (message.c() as DataMap<*, *>).get("event") as String?
                if (caller != null && caller.isNotEmpty()) {
                    // Any exception from getJSModule or emit is logged at info level and
                    // swallowed, so this branch never throws after its casts.
                    try {
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("invoke_call", Arguments.fromBundle(extras))
                    } catch (ex: Exception) {
                        Log.i("MY_LOG", ex.toString())
                    }
                } else {
                    // When both caller and event are null or empty, nothing is emitted at all.
                    if (event != null && event.isNotEmpty()) {
                        try {
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("invoke_event", Arguments.fromBundle(extras))
                        } catch (ex: Exception) {
                            Log.i("MY_LOG", ex.toString())
                        }
                    }
                }
            }
            5 -> {
                val action = (first as Action)
                val block = (second as Function1<*, *>)
                val followUp = (third as Action)
                // Forwards the two actions and the function to b0.b unchanged.
                b0.b(action, block, followUp)
            }
            6 -> {
                val viewPager = (first as MeasurementStore)
                val reactContext = (second as V_2)
                val host = (third as PagerHost)
                // Forwards to the pager view manager's static helper with the store, React context
                // and host.
                PagerViewViewManager.a(viewPager, reactContext, host)
            }
            7 -> {
                n_2.a((first as D_2), (second as n_2), (third as RequestConfig))
            }
            8 -> {
                SystemNavigationBarModule.b((first as SystemNavigationBarModule), (second as Promise), (third as Int?))
            }
            9 -> {
                ClarityModule.b((first as Promise), (second as ClarityModule), (third as ClarityConfig))
            }
            10 -> {
                // Exactly one of the two runnables runs on the current thread, chosen by the value
                // of gate.open when this line executes.
                val gate = (first as RequestGate)
                val whenOpen = (second as Runnable)
                val whenClosed = (third as Runnable)
                if (gate.open) {
                    whenOpen.run();
                } else {
                    whenClosed.run()
                }
            }
            11 -> {
                ((first as EntryHandler)).handleEntry((second as RequestTarget), (third as kotlin.collections.MutableMap.MutableEntry<*, *>))
            }
            // Same selection as kind 10, but read from a BridgeGate.
            12 -> {
                val gate = (first as BridgeGate)
                val whenOpen = (second as Runnable)
                val whenClosed = (third as Runnable)
                if (gate.open) {
                    whenOpen.run();
                } else {
                    whenClosed.run();
                }
            }
            13 -> {
                val sketch = (first as SketchImage)
                val ref = (second as t_2)
                val imageId = (third as String)
                // A null loadTask counts as not cancelled, so the bitmap is applied.
                val ft = sketch.loadTask
                // For a cancelled load, the delivered bitmap is recycled rather than shown, and
                // the sketch's current bitmap, size and id stay untouched.
                if (ft != null && ft.isCancelled()) {
                    (ref.a as Bitmap).recycle()
                } else {
                    sketch.bitmap = (ref.a as Bitmap)
                    // Height and width are cached from the new bitmap, and the id is stored,
                    // before refresh(true) redraws the sketch.
                    sketch.bitmapHeight = sketch.bitmap.getHeight()
                    sketch.bitmapWidth = sketch.bitmap.getWidth()
                    sketch.imageId = imageId
                    sketch.refresh(true)
                }
            }
            14 -> {
                val activity: Context = (first as DialogActivity)
                val info = (second as AdvertisingInfo)
                val handler = (third as Handler)
                val dialogState = DialogActivity.b
                try {
                    // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main
                    // thread, so this branch needs a background thread.
                    val value2 = AdvertisingIdClient.getAdvertisingIdInfo(activity.applicationContext).getId()
                    // Each of the three caught failures stores an empty string instead; any other
                    // exception propagates out of run and skips the post below.
                    info.advertisingId = value2
                } catch (ignored: IOException) {
                    info.advertisingId = ""
                } catch (ignored: ServicesUnavailableException) {
                    info.advertisingId = ""
                } catch (unused: ServicesRepairableException) {
                    info.advertisingId = ""
                }
                // The result goes back through handler, whose looper decides the thread that runs
                // the AdInfoTask of kind 23.
                handler.post(AdInfoTask(activity, 23, info))
            }
            15 -> {
                val host = (first as HostActivity)
                val listener = (second as ValueListener)
                val observer = (third as PlaybackObserver)
                // The listener is removed through removeListener and the observer directly from
                // the observers collection; the two removals are independent.
                host.removeListener(listener)
                host.observers.remove(observer)
            }
            16 -> {
                val view = (first as ExoVideoView)
                val videoSource = (second as VideoSource)
                val failedView = (third as ExoVideoView)
                // Initialization is skipped only when a source is already loaded and it is the
                // identical object (!==, not equals). Any other source instance, even an equal
                // one, reinitializes the player.
                if (!view.sourceLoaded || videoSource !== view.currentSource) {
                    try {
                        view.initializePlayer(videoSource)
                    } catch (ex: Exception) {
                        // The failure flag is set on failedView, which may be a different view
                        // than the one being initialized. The error goes out through the view's
                        // host emitter with code "1001".
                        failedView.initFailed = true
                        DebugLog.error("ReactExoplayerView", "Failed to initialize Player! 1")
                        DebugLog.error("ReactExoplayerView", ex.toString())
                        ex.printStackTrace()
                        view.host.emitter.error(ex.toString(), ex, "1001")
                    }
                }
            }
            17 -> {
                val recorder = (first as VideoRecorder)
                val request = (second as CameraSurfaceRequest)
                val timebase = (third as Z0_2)
                val y = recorder.latestSurfaceRequest
                // An earlier request that nobody serviced is released before it is overwritten, so
                // it is not left pending.
                if (y != null && !y.isServiced()) {
                    recorder.latestSurfaceRequest!!.release()
                }
                recorder.latestSurfaceRequest = request
                recorder.latestTimebase = timebase
                // The new request and timebase are stored as the latest before configureSurface
                // runs with the flag true.
                recorder.configureSurface(request, timebase, true)
            }
            18 -> {
                val callback = (first as RecorderSurfaceCallback)
                val request = (second as CameraSurfaceRequest)
                val timebase = (third as Z0_2)
                val recorder = callback.recorder
                // A request that is already serviced skips the session logic and falls through to
                // the warning at the end.
                if (!request.isServiced()) {
                    val session = recorder.encoderSession
                    val sequentialExecutor = recorder.sequentialExecutor
                    val ordinal = (session.state as SessionState).ordinal
                    // In states 1 and 3 the current session is kept when it already serves this request.
                    val keepSession = when (ordinal) {
                        // For example, ordinal 2 always builds a new session, while ordinal 1 with
                        // the same request object and no forced recreation keeps the old one.
                        // Ordinals above 4 throw.
                        0, 2, 4 -> false
                        1, 3 -> session.surfaceRequest === request && !recorder.shouldRecreateSession()
                        else -> throw IllegalStateException("State " + (session.state as SessionState) + " is not handled")
                    }
                    if (!keepSession) {
                        val newSession = EncoderSession(recorder.encoderFactory, sequentialExecutor, recorder.executor)
                        val spec = VideoRecorder.currentValue(recorder.specObservable) as RecordingSpec
                        val u = recorder.encoderSettings
                        val future: ListenableFuture<*>
                        // A fresh session not in ordinal 0 gets a failed future instead of being
                        // configured; otherwise it moves to INITIALIZING and records the request.
                        if ((newSession.state as SessionState).ordinal != 0) {
                            future = FailedFuture(IllegalStateException("configure() shouldn't be called in " + (newSession.state as SessionState)), 1)
                        } else {
                            newSession.state = SessionState.INITIALIZING
                            newSession.surfaceRequest = request
                            CameraLog.debug("VideoEncoderSession", "Create VideoEncoderSession: $newSession")
                            // The configured and released futures come from SessionResolver kinds
                            // 0 and 1 and are set before configuration starts, so they exist as
                            // soon as the session does.
                            newSession.configuredFuture = FutureAdapter.getFuture(SessionResolver(newSession, 0))
                            newSession.releasedFuture = FutureAdapter.getFuture(SessionResolver(newSession, 1))
                            val k3 = FutureAdapter.getFuture(EncoderConfigurer(newSession, request, timebase, u, spec))
                            // The configuration future gets a SessionCallback of kind 14 on the
                            // session's own executor, and its wrapped form becomes the future the
                            // recorder waits on.
                            FutureUtils.addCallback(k3, SessionCallback(newSession, 14), newSession.executor as Executor)
                            future = FutureUtils.wrap(k3)
                        }
                        // The recorder points to the new session at once, even while configuration
                        // is still pending. RecorderCallback then handles the outcome on the
                        // sequential executor, and the return skips the warning.
                        recorder.encoderSession = newSession
                        FutureUtils.addCallback(future, RecorderCallback(callback, 8, newSession, false), sequentialExecutor)
                        return
                    }
                }
                // Reached when the request was already serviced or when the current session was
                // kept for it.
                CameraLog.warn("Recorder", "Ignore the SurfaceRequest $request isServiced: ${request.isServiced()} VideoEncoderSession: ${recorder.encoderSession} has been configured with a persistent in-progress recording.")
            }

            19 -> {
                val cancelled = (first as AtomicBoolean)
                val holder: L0_2 = (second as M0_2)
                val listener = (third as SurfaceListener)
                // The main-thread check fails before any state changes, so a call from another
                // thread leaves the flag and the listener lists as they were.
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread())
                // The cancelled flag is set first, then the listener is removed from both
                // holder.b.f and holder.e.
                cancelled.set(true)
                (holder.b.f as ArrayList<Any?>).remove(listener)
                holder.e.remove(listener)
            }
            20 -> {
                val task = (first as FontLoaderTask)
                val callback = (second as LoadCallback)
                val executor = (third as ThreadPoolExecutor)
                try {
                    // When no provider config is found, the RuntimeException below is caught by
                    // the same handler, so the failure reaches callback.onFailed instead of
                    // escaping run.
                    val config = FontProviderLookup.find(task.context)
                    if (config != null) {
                        val loader = (config.loader as RepoLoader).let { it as FontLoader }
                        // The executor is assigned under loader.lock, so it is visible to other
                        // code that synchronizes on that lock.
                        synchronized(loader.lock) { loader.executor = executor }
                        (config.loader as RepoLoader).load(LoaderCallback(callback, executor))
                        return
                    } else {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (throwable: Throwable) {
                    // Any Throwable, including one from load, reports failure and shuts the
                    // executor down. On success the executor keeps running, because the loader
                    // callback was given it.
                    callback.onFailed(throwable)
                    executor.shutdown()
                }
            }
            21 -> {
                val capture = (first as AudioCapture)
                val executor = (second as Executor)
                val callback = (third as io.sentry.internal.debugmeta.c_2)
                // Registration is accepted only in ordinal 0. Ordinals 1 and 2 throw
                // AssertionError, and any higher ordinal is silently ignored without storing the
                // callback.
                val ordinal = capture.state.ordinal
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    capture.callbackExecutor = executor
                    capture.callback = callback
                }
            }
            22 -> {
                val holder = (first as BufferedRecordStream)
                val callback = (second as AudioStreamCallback)
                val executor = (third as SerialExecutor)
                val stream = holder.stream
                val started = stream.started.get()
                // The callback cannot be replaced once the stream is started, and checkNotReleased
                // must also pass before any field changes.
                Checks.checkState("AudioStream can not be started when setCallback.", !started)
                stream.checkNotReleased()
                stream.callback = callback
                stream.callbackExecutor = executor
                // On API 29 and above, the old watcher is unregistered first, and the same watcher
                // object, created only if missing, is registered again with the new executor.
                if (Build.VERSION.SDK_INT >= 29) {
                    val watcher = stream.recordingWatcher
                    if (watcher != null) {
                        AudioRecordCompat.unregisterCallback(stream.audioRecord, watcher)
                    }
                    if (stream.recordingWatcher == null) {
                        stream.recordingWatcher = RecordingWatcher(stream)
                    }
                    AudioRecordCompat.registerCallback(stream.audioRecord, executor, stream.recordingWatcher)
                }
            }
            23 -> {
                var bm: Bitmap? = null
                val artworkFuture = (third as ListenableFuture<*>)
                val result = (first as SettableFuture<Any?>)
                val mediaItem = (second as MediaItem)
                var ex: java.lang.Exception? = null
                try {
                    // Futures.getDone requires artworkFuture to be complete already and throws an
                    // uncaught IllegalStateException otherwise. A cancelled or failed future only
                    // leaves bm null.
                    bm = Futures.getDone(artworkFuture) as Bitmap?
                } catch (cancelled: CancellationException) {
                    ex = cancelled
                    androidx.media3.common.util.Log.d("MLSLegacyStub", "failed to get bitmap", ex)
                } catch (failed: ExecutionException) {
                    ex = failed
                    androidx.media3.common.util.Log.d("MLSLegacyStub", "failed to get bitmap", ex)
                }

                // result is set even without artwork, so callers get the converted media item with
                // a null bitmap rather than a failure.
                result.set(androidx.media3.session.c_2.a(mediaItem, bm))
            }
            24 -> {
                val stub = (first as SessionStub)
                val controller = (second as ControllerRecord)
                val sender = (third as ResultSender)
                // A controller without command 50004 gets sendResult(null) right away, and the
                // session is never touched.
                if (!stub.controllers.isCommandAllowed(controller, 50004)) {
                    sender.sendResult(null)
                    return
                }
                val session = stub.session
                session.setCurrentController(controller)
                // The outcome is an already-completed error CallResult with code -6.
                // ResultListener of kind 0 observes it on the session executor, then
                // ResultTransform of kind 0 maps it and ResultForwarder sends it to the sender.
                val immediateFuture = Futures.immediateFuture(CallResult.ofError(-6))
                immediateFuture.addListener(ResultListener(session, immediateFuture, controller, 0), SessionExecutor(session, 1))
                var transformFutureAsync = Util.transformFutureAsync(immediateFuture, ResultTransform(stub, 0))
                transformFutureAsync.addListener(ResultForwarder(transformFutureAsync, sender, 0), MoreExecutors.directExecutor())
            }
            25 -> {
                val stub = (first as SessionStub)
                val controller = (second as ControllerRecord)
                val action = (third as String)
                // A controller without command 50002 is ignored with no reply. Otherwise the
                // completed future's listener, a task of kind 26, runs handleCustomAction on the
                // session executor.
                if (stub.controllers.isCommandAllowed(controller, 50002)) {
                    val session = stub.session
                    session.setCurrentController(controller)
                    Futures.immediateFuture(CallResult(0, SystemClock.elapsedRealtime(), null, null, null, 1)).addListener(DispatchTask(session, 26, controller, action), SessionExecutor(session, 1))
                }
            }
            26 -> {
                ((first as SessionImpl)).handleCustomAction((second as ControllerRecord), (third as String))
            }
            27 -> {
                var customCommand: CustomCommand? = null
                val holder = (first as ControllerHolder)
                val action = (second as String)
                val extras = (third as Bundle)
                holder.checkThread()
                val controller = holder.controller
                // Finds the first available command with commandCode 0 whose customAction equals
                // action. A disconnected controller searches CommandSet.EMPTY, finds nothing and
                // sends nothing.
                val it = (if (!controller.isConnected()) CommandSet.EMPTY else controller.getAvailableCommands()).commands.iterator()
                while (it.hasNext()) {
                    val next = it.next() as CustomCommand
                    if (next.commandCode == 0 && next.customAction.equals(action)) {
                        customCommand = next
                        break
                    }
                }
                if (customCommand != null) {
                    holder.checkThread()
                    // Availability is read again after another thread check, so the command is
                    // sent only if it is still offered at this point.
                    if ((if (!controller.isConnected()) CommandSet.EMPTY else controller.getAvailableCommands()).commands.contains(Assertions.checkNotNull(customCommand))) {
                        val command = CustomCommand(extras, action)
                        val bundle = Bundle.EMPTY
                        holder.checkThread()
                        Assertions.checkNotNull(command, "command must not be null")
                        Assertions.checkArgument(true, "command must be a custom command")
                        // A connected controller sends the new command built from extras and
                        // action. Otherwise an immediate ControllerResult(-100) is used, and
                        // CommandCallback sees either result on the direct executor.
                        Futures.addCallback(
                            (if (controller.isConnected()) controller.sendCustomCommand(command) else Futures.immediateFuture(
                                ControllerResult(-100)
                            )),
                            CommandCallback(action),
                            MoreExecutors.directExecutor()
                        )
                        return
                    }
                }
            }
            28 -> {
                ((first as SessionNotifier)).dispatch((second as ControllerCallback), (third as PlayerState), true)
            }
            else -> {
                val handler = (first as MediaButtonHandler)
                val controller = (second as ControllerRecord)
                val keyEvent = (third as KeyEvent)
                val session = (handler.session as LegacySession)

                // When the session handles this controller directly, the key event is processed
                // locally with both flags false.
                if (session.shouldHandleDirectly(controller)) {
                    session.handleMediaButton(keyEvent, false, false)
                    handler.pendingTask = null
                    return
                }
                val stub = session.stub
                // Otherwise controller.remoteUser must be non-null, and command 1 is dispatched
                // through the stub with a StubTask of kind 7 on that caller's behalf.
                val caller = Assertions.checkNotNull(controller.remoteUser)
                stub.dispatchCommand(1, StubTask(stub, 7), caller, true)
                // Both paths clear pendingTask, so the handler no longer holds this finished task.
                handler.pendingTask = null
            }
        }
    }
}
