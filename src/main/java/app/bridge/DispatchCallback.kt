/*
 * Packs a target, a payload and a numeric kind into one object that can be handed to many
 * unrelated callback interfaces: media session commands, controller notifications, camera and
 * surface setup, billing results, dependency factories, tracing and listener events. Each callback
 * method casts target and payload to the types its branch expects. Methods that serve more than
 * one job switch on kind, while the rest ignore it. The three constructor values never change, so
 * one instance can be invoked repeatedly. The kind given at construction must match the target and
 * payload types, or the casts throw ClassCastException when the callback fires rather than when it
 * is built.
 */
package app.bridge

import app.bridge5.BundleReceiver
import app.bridge5.CommandDispatcher
import app.bridge5.CommandHandler
import app.bridge5.CommandResult
import app.bridge5.CommandResultStub
import app.bridge5.ControllerCallbackTask
import app.bridge5.ControllerEventListener
import app.bridge5.ControllerInfo
import app.bridge5.ControllerListener
import app.bridge5.FollowUpFunction
import app.bridge5.FunctionAdapter
import app.bridge5.MediaPlayer2
import app.bridge5.MediaSessionHolder
import app.bridge5.MediaSessionImpl
import app.bridge5.PlaybackFlags
import app.bridge5.PlayerInfoWrapper
import app.bridge5.PlayerState
import app.bridge5.ResultMapper
import app.bridge5.SessionCallbackTask
import app.bridge5.SessionCommandSink
import app.bridge5.SessionState
import app.bridge5.StateChangeListener
import app.legacy.MediaItemHolder
import app.collections.MelderelBilling
import app.collections.UriUtils
import app.core.TelephonyProvider
import app.request.SurfaceController
import app.request.SurfaceTextureHolder
import app.capture.CaptureController
import app.capture.CaptureNode
import app.surface.InputFormat
import app.surface.SurfaceUtils
import app.futures.AsyncFunction2
import app.futures.FailedFuture
import app.clicks.BillingResponse
import app.clicks.Purchase
import app.task.CameraInfoState
import app.task.CameraInitTask
import app.task.CameraStateObserver
import app.dispatch4.DispatchHolder
import app.task.ServiceHolder
import app.task.SurfaceRequest
import app.media.MediaRequest
import app.analytics.deeplink.DeeplinkInfo
import app.compat.CompatInfo
import app.compat.InstanceFactory
import app.support.SupportInfo
import app.callbacks.CompleterHandle
import app.callbacks.PlayerStateListener
import app.handlers.CallbackBuilder
import app.results.CallbackResult
import app.host.HostEvent
import app.work.WorkCallback
import app.notifee.core.BlockStateBroadcastReceiver
import app.notifee.core.Logger
import app.notifee.core.interfaces.MethodCallResult

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.os.Trace
import android.text.TextUtils

import androidx.camera.core.impl.V_2
import androidx.camera.core.impl.n0
import androidx.camera.core.impl.o0_2
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util

import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.inspector.TracingStateListener
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseCommonRegistrar

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * Shared callback implementation; [kind] selects which behaviour a given instance performs
 * and how [target] and [payload] are interpreted.
 */
class DispatchCallback(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : HostCallback, TracingStateListener, PlayerStateListener, n0, CameraStateObserver, MethodCallResult<Any?>, AsyncFunction2,
        InstanceFactory, WorkCallback, ControllerCallbackTask, ListenerSet.Event<Any?>, StateChangeListener, SessionCallbackTask,
        Consumer<Any?>, ControllerEventListener {

    /**
     * Fixes kind at 16, which onControllerCallback uses to send the CommandResultStub payload as a
     * custom command with empty extras.
     */
    constructor(target: SessionState, payload: CommandResultStub) : this(target, 16, payload) {
        val bundle = Bundle.EMPTY
    }

    /**
     * Takes the payload as a String with kind last and reorders them for the primary constructor,
     * so callers must keep this argument order.
     */
    constructor(target: Any?, payload: String, kind: Int) : this(target, kind, payload)

    /**
     * Kind 25 forwards a custom command and 27 hands a request to the session as a
     * SessionCommandSink. Kind 28 and every other kind run the target listener and chain its
     * future through FollowUpFunction, in mode 0 with a FunctionAdapter payload or mode 1 with a
     * ResultMapper payload.
     */
    override fun onCommand(session: MediaSessionImpl, controller: ControllerInfo, sequence: Int): ListenableFuture<*> {
        return when (kind) {
            25 -> session.handleCustomCommand(controller, target as CommandResultStub, payload as Bundle)
            27 -> {
                val commandId = payload as String
                val handler = target as CommandHandler
                (session as SessionCommandSink).handleRequest(controller, commandId, handler)
            }
            28 -> {
                val listener = target as ControllerEventListener
                val adapter = payload as FunctionAdapter
                // Checking release first means the wrapped listener never runs on a released
                // session; the caller gets an already completed future instead.
                if (session.isReleased()) Futures.immediateFuture(CommandResult(-100))
                else Util.transformFutureAsync(listener.onCommand(session, controller, sequence), FollowUpFunction(session, controller, adapter, 0))
            }
            else -> {
                val listener = target as ControllerEventListener
                val mapper = payload as ResultMapper
                if (session.isReleased()) Futures.immediateFuture(CommandResult(-100))
                else Util.transformFutureAsync(listener.onCommand(session, controller, sequence), FollowUpFunction(session, controller, mapper, 1))
            }
        }
    }

    /**
     * Kind 24 applies track selection parameters to the player passed in; any other kind refreshes
     * the payload controller on the dispatcher's session.
     */
    override fun accept(o: Any?) {
        when (kind) {
            24 -> {
                val dispatcher = target as CommandDispatcher
                var parameters = payload as TrackSelectionParameters
                val player = o as MediaPlayer2
                // Overrides are rebuilt from scratch: clearOverrides drops all of them, then each
                // is added back, either against the group found through the inverted groupIds map
                // or unchanged.
                if (!parameters.overrides.isEmpty()) {
                    val builder = parameters.buildUpon().clearOverrides()
                    val iterator = parameters.overrides.values.iterator()
                    while (iterator.hasNext()) {
                        val override = iterator.next() as TrackSelectionOverride
                        val mediaTrackGroup = override.mediaTrackGroup
                        // Inverting groupIds finds the TrackGroup whose id equals the override's
                        // group id; a null result means there is no mapping and the override is
                        // kept as it is.
                        val group = dispatcher.groupIds.inverse()[mediaTrackGroup.id] as TrackGroup?
                        if (group != null && override.mediaTrackGroup.length == group.length) {
                            // Swapped only when lengths match, because trackIndices are positions
                            // inside the group. For example, indices [0, 2] on a 3-track group
                            // move onto a mapped 3-track group, but stay on the original if the
                            // mapped group has 2 tracks.
                            builder.addOverride(TrackSelectionOverride(group, override.trackIndices))
                            continue
                        }
                        builder.addOverride(override)
                    }
                    parameters = builder.build()
                }
                // With no overrides the original parameters go through untouched; otherwise the
                // rebuilt copy is applied.
                player.setTrackSelectionParameters(parameters)
            }
            else -> {
                val dispatcher = target as CommandDispatcher
                val controller = payload as ControllerInfo
                val player = o as MediaPlayer2
                // When the reference yields null or the session is released, the controller update
                // is skipped silently.
                val session = dispatcher.sessionRef.get() as MediaSessionImpl?
                if (session != null && !session.isReleased()) {
                    session.updateController(controller, false)
                }
            }
        }
        return
    }

    /**
     * Reads quality and rotation from the options of the first config and passes them to
     * takePicture on the capture node's pipeline engine.
     */
    override fun apply(o: Any?): ListenableFuture<*> {
        val controller = target as CaptureController
        val configs = payload as ArrayList<*>
        val imageCapture = controller.imageCapture
        // Only configs[0] is read. An empty list throws IndexOutOfBoundsException, and later
        // entries are ignored.
        val qualityOptions = (configs[0] as V_2).b
        var qualityValue: Any? = 100
        // When the lookup throws IllegalArgumentException, quality keeps its default of 100.
        try {
            qualityValue = qualityOptions.g(V_2.j)
        } catch (ignored: IllegalArgumentException) {
        }
        val quality = qualityValue as Int
        val rotationOptions = (configs[0] as V_2).b
        var rotationValue: Any? = 0
        // Likewise rotation falls back to 0 when its lookup throws.
        try {
            rotationValue = rotationOptions.g(V_2.i)
        } catch (ignored: IllegalArgumentException) {
        }
        val rotation = rotationValue as Int
        // Without a pipeline no picture can be taken, so the caller receives an already failed
        // future carrying the exception below instead of a thrown error.
        val pipeline = (imageCapture.node as CaptureNode).pipeline
        if (pipeline != null) {
            return (pipeline.engine as SurfaceTextureHolder).takePicture(quality, rotation)
        }
        val error = Exception("Failed to take picture: pipeline is not ready.")
        return FailedFuture(error, 1)
    }

    /**
     * The incoming config is not used. Kind 5 passes the ServiceHolder target to the n0 held in
     * payload, and every other kind passes the TelephonyProvider target.
     */
    override fun b(config: o0_2) {
        when (kind) {
            5 -> {
                val holder = target as ServiceHolder
                val next = payload as n0
                next.b(holder)
            }
            else -> {
                val provider = target as TelephonyProvider
                val next = payload as n0
                next.b(provider)
            }
        }
        return
    }

    /**
     * Each kind turns its payload into a Bundle and sends it with the session stub and sequence.
     * Kinds other than 16, 17 and 18 treat payload as TrackSelectionParameters, and any
     * RemoteException from the listener propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun onControllerCallback(listener: ControllerListener, sequence: Int) {
        when (kind) {
            16 -> {
                val session = target as SessionState
                val command = payload as CommandResultStub
                val bundle = Bundle.EMPTY
                // Bundle.EMPTY is the shared immutable empty bundle, so the command carries no
                // extras.
                listener.sendCustomCommand(session.stub, sequence, command.toBundle(), bundle)
            }
            17 -> {
                val session = target as SessionState
                val parameters = payload as PlaybackParameters
                listener.onPlaybackParametersChanged(session.stub, sequence, parameters.toBundle())
            }
            18 -> {
                val session = target as SessionState
                val metadata = payload as MediaMetadata
                listener.onPlaylistMetadataChanged(session.stub, sequence, metadata.toBundle())
            }
            else -> {
                val session = target as SessionState
                val parameters = payload as TrackSelectionParameters
                listener.onTrackSelectionParametersChanged(session.stub, sequence, parameters.toBundle())
            }
        }
        return
    }

    /**
     * Does nothing when MelderelBilling.client is null. Otherwise a failed response goes to the
     * target callback as JSON, and a successful one sends the serialised purchase to the payload
     * callback.
     */
    fun onPurchaseResult(response: BillingResponse, purchase: Purchase?) {
        val onError = target as CallbackBuilder
        val onSuccess = payload as CallbackBuilder
        if (MelderelBilling.client == null) {
            return
        }
        if (!response.isSuccessful() && !response.isSuccessful()) {
            val message = response.message
            val responseCode = response.responseCode
            // For example, a failure with message "x" and code 3 produces
            // {"message":"x","responseCode":3}.
            val json = JSONObject()
            json.put("message", message)
            json.put("responseCode", responseCode)
            val s = json.toString()
            onError.invoke(s)
            return
        }
        // A successful response must come with a purchase; a null purchase throws
        // NullPointerException here.
        val s = UriUtils.toJson(purchase!!).toString()
        onSuccess.invoke(s)
    }

    /**
     * Removes the queue item whose media ID matches the payload's, warning and returning early
     * when the ID is null or empty or when the timeline command is unavailable.
     */
    override fun onController(controller: ControllerInfo) {
        val holder = target as MediaSessionHolder
        val item = payload as MediaItemHolder
        val mediaId = item.mediaId
        if (TextUtils.isEmpty(mediaId)) {
            Log.w("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null")
            return
        }
        val player = holder.sessionImpl.player
        if (!player.isCommandAvailable(17)) {
            Log.w("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available")
            return
        }
        val currentTimeline: Timeline = player.getCurrentTimeline()
        // One Window is reused and filled in place by each getWindow call, instead of allocating
        // one per index.
        val window = Timeline.Window()
        for (index in 0 until currentTimeline.windowCount) {
            if (TextUtils.equals(currentTimeline.getWindow(index, window).mediaItem.mediaId, mediaId)) {
                // The window index is used as the media item index. Only the first match is
                // removed, so later items with the same ID stay.
                player.removeMediaItem(index)
                return
            }
        }
        return
    }

    override fun onSession(session: SessionState) {
        session.onPlayerInfoChanged(target as PlayerState, payload as PlaybackFlags)
        return
    }

    override fun onCameraState(state: CameraInfoState) {
        val controller = target as SurfaceController
        val request = payload as SurfaceRequest
        var format = InputFormat.DEFAULT
        // YUV is chosen only when the camera supports it and the state asks for YUV input; any
        // other combination keeps DEFAULT.
        if (request.camera.supportsYuv() && state.yuvInput) {
            format = InputFormat.YUV
        }
        val output = controller.output
        SurfaceUtils.checkInitialized(output.initialized, true)
        SurfaceUtils.checkGlThread(output.glThread)
        // The shader program is reactivated only when the format actually changes, so repeated
        // callbacks with the same state do no GL work.
        if (output.inputFormat != format) {
            output.inputFormat = format
            output.activateShaderProgram(output.externalTextureId)
        }
        return
    }

    override fun get(): Any {
        return ReactHostImpl.r(target as ReactHostImpl, payload as String)
    }

    fun onHostResult(success: Boolean) {
        ReactHostImpl.k(target as ReactHostImpl, payload as HostEvent, success)
        return
    }

    /**
     * Kind 20 reports the MediaItem fixed at construction. Other kinds read the current item from
     * the wrapper's player info at the moment the event is dispatched.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            20 -> {
                val item = target as MediaItem
                val reason = payload as Int
                (o as Player.Listener).onMediaItemTransition(item, reason)
            }
            else -> {
                val info = target as PlayerInfoWrapper
                val reason = payload as Int
                (o as Player.Listener).onMediaItemTransition(info.playerInfo.currentMediaItem(), reason)
            }
        }
        return
    }

    /**
     * Kind 13 builds a DeeplinkInfo pairing the payload name with a value chosen by info.type:
     * type 14 gives target SDK, 15 gives min SDK, 16 gives device form factor, and any other type
     * gives the installer. Other kinds run the CompatInfo factory inside a trace section.
     */
    override fun create(container: MediaRequest): Any {
        return when (kind) {
            13 -> {
                val libraryName = payload as String
                val info = target as SupportInfo
                val context = container.get(Context::class.java) as Context
                val value: String = when (info.type) {
                    14 -> {
                        // A missing applicationInfo yields an empty string rather than failing.
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    15 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    16 -> {
                        val sdkInt = Build.VERSION.SDK_INT
                        // Checks run in order and the first match wins, so a device reporting both
                        // television and watch yields "tv". Embedded is tested only on SDK 26 or
                        // later, and no match gives an empty string.
                        when {
                            context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                            context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                            context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                            sdkInt >= 26 && context.packageManager
                                .hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                            else -> ""
                        }
                    }
                    else -> {
                        // With no recorded installer the value is empty; otherwise the installer
                        // name is passed through FirebaseCommonRegistrar.a.
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                DeeplinkInfo(libraryName, value)
            }
            else -> {
                val sectionName = payload as String
                val info = target as CompatInfo
                // endSection in finally keeps trace begin and end calls paired even when the
                // factory throws; the factory's result is the value of the try.
                try {
                    Trace.beginSection(sectionName)
                    info.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Each branch returns a label string. Kind 4 starts camera initialisation on the holder's
     * executor, and any other kind stores the completer for surface recreation.
     */
    override fun attachCompleter(completer: CompleterHandle): Any {
        return when (kind) {
            4 -> {
                val holder = target as DispatchHolder
                val context = payload as Context
                val executor: Executor = holder.executor
                // elapsedRealtime is monotonic and unaffected by wall-clock changes, and it is
                // captured before posting, so the task receives the moment initialisation was
                // requested.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(CameraInitTask(holder, context, executor, 1, completer, elapsedRealtime))
                "CameraX initInternal"
            }
            else -> {
                val request = target as SurfaceRequest
                (payload as AtomicReference<Any?>).set(completer)
                "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
        }
    }

    /**
     * On error the completer is set to an empty result after logging. On success the bundle,
     * possibly null, goes to the receiver and the completer is not touched here.
     */
    override fun onComplete(error: Exception?, result: Any?) {
        val completer = target as CompleterHandle
        val receiver = payload as BundleReceiver
        val bundle = result as Bundle?
        val blockState = BlockStateBroadcastReceiver.a
        if (error != null) {
            Logger.e("BlockState", "Failed getting channel or channel group bundle, received error: ", error)
            completer.set(CallbackResult.empty())
            return
        }
        receiver.onBundle(bundle)
        return
    }

    override fun onStateChanged(state: TracingState, enabled: Boolean) {
        ReactHostImpl.B(target as ReactHostImpl, payload as ReactHostInspectorTarget, state, enabled)
        return
    }
}
