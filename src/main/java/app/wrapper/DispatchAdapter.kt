/*
 * Implements many unrelated callback interfaces in one class and routes each call by the integer
 * kind given at construction, casting target to whatever type that branch needs. Media-session
 * work passes through here: controller state updates (connection result, playback position,
 * session activity, extras), session commands (browse, player task, rating) and listener events.
 * So do track-selection factories, animated WebP decoding and task descriptions. Each kind must be
 * paired with a target of the type its branch expects, or the cast there throws
 * ClassCastException. Methods that never read kind use target the same way for every instance.
 */
package app.wrapper

import actions.ActionCallback
import ads.RewardListener
import android.app.PendingIntent
import android.graphics.Bitmap
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.view.Surface
import androidx.media3.common.AudioAttributes
import androidx.media3.common.FlagSet
import androidx.media3.common.HeartRating
import androidx.media3.common.PercentageRating
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.StarRating
import androidx.media3.common.ThumbRating
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import animated.AnimatedImageBuilder
import app.adapter.DelegatingAdapter
import app.collections.BackgroundExecutors
import audiosource.AudioSourceController
import audiosource.DispatchTask
import app.core2.MultiRoleHolder
import com.adivery.sdk.G0_2
import com.adivery.sdk.H1_2
import com.adivery.sdk.N0_2
import com.adivery.sdk.R0
import com.adivery.sdk.W_2
import com.adivery.sdk.g_2
import com.adivery.sdk.k0_2
import com.adivery.sdk.networks.adivery.AdiveryAdapter
import com.adivery.sdk.p1_2
import com.adivery.sdk.q1_2
import com.norrivo.trackplayer.service.MusicService
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import decoding.FrameDecoder
import fetch.FetchTask
import frames.FrameSequence
import futures.CompleterHandle
import futures.CompleterResolver
import image.DecodedImage
import image.EncodedImageData
import image.QualityDescriptor
import mediasession.BrowseRequest
import mediasession.BrowsingSessionCore
import app.bridge5.CommandResultStub
import mediasession.CommandSpec
import app.bridge5.ConnectionResult
import mediasession.ControllerBinder
import mediasession.ControllerDescriptor
import app.bridge5.ControllerMetadata
import mediasession.ControllerTask
import app.bridge5.PlaybackPosition
import mediasession.PlayerTask
import mediasession.PositionChecks
import mediasession.SessionCore
import app.bridge5.SessionState
import mediasession.SessionStubHelper
import mediasession.SessionTask
import mediasession.StateAction
import mediasession.WrappedPlayer
import memory.PooledBuffer
import options.DecodeOptions
import references.CachedBitmap
import rewards.EarnedReward
import state.ToggleState
import tasks.EventSink
import tasks.Finisher
import java.util.Objects

// Multi-purpose callback; the work done is selected by [kind].
class DispatchAdapter(val target: Any?, val kind: Int) :
    ActionCallback,
    CompleterResolver,
    ListenerSet.Event<Player.Listener>,
    StateAction,
    SessionTask,
    Consumer<Any?>,
    ControllerTask,
    PlayerTask,
    FrameDecoder,
    ListenerSet.IterationFinishedEvent<Player.Listener>,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    W_2,
    k0_2,
    RewardListener,
    R0 {

    /**
     * Fixes kind to 8, the branch of applyState that updates the session activity; the Int
     * argument is not used.
     */
    constructor(ignored: Int, sessionActivity: PendingIntent?) : this(sessionActivity, 8)

    /**
     * Pairs a CommandSpec target with kind 10; runOnBinder reads target without checking kind.
     */
    constructor(command: CommandSpec) : this(command, 10) {
        val bundle = Bundle.EMPTY
    }

    /**
     * Kind 23 selects the first conversion with target cast to q1_2; every other kind selects the
     * second, so target must match the chosen branch.
     */
    override fun adapt(value: Any?): Any? =
        when (kind) {
            23 -> com.adivery.sdk.K_2.a(target as q1_2, value)
            else -> AdiveryAdapter.a(target as com.adivery.sdk.networks.adivery.g_2, value)
        }

    /**
     * Target may be null and is forwarded unchanged to the player passed in as value.
     */
    override fun accept(value: Any?) {
        val surface = target as Surface?
        val player = value as WrappedPlayer
        player.setVideoSurface(surface)
    }

    /**
     * The caller's sequence number is sent unchanged with the stored command; a RemoteException
     * from the binder propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun runOnBinder(binder: ControllerBinder, seq: Int) {
        val command = target as CommandSpec
        val bundle = Bundle.EMPTY
        binder.sendCommand(seq, command)
    }

    /**
     * Builds per-track info through the selector's static helper, using the Parameters held in
     * target.
     */
    override fun create(id: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<DefaultTrackSelector.TrackInfo> =
        DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, id, trackGroup, formatSupport)

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)

    /**
     * Ignores the controller and hands the player to the stored consumer; kind 13 of
     * runSessionTask reaches here when its PlayerTask target is such an adapter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun runOnPlayer(player: WrappedPlayer, controller: ControllerDescriptor) =
        (target as Consumer<Any?>).accept(player)

    /**
     * Kinds 6, 7 and 8 handle connection result, position and session activity; any other kind
     * treats target as a Bundle of session extras.
     */
    override fun applyState(holder: SessionState) {
        when (kind) {
            6 -> {
                val parameters = target as ConnectionResult
                val controllerInfo = holder.token
                // A second connection result is rejected: the host is released and nothing already
                // stored is overwritten.
                if (holder.sessionBinder != null) {
                    Log.e("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.")
                    holder.host().release()
                    return
                }
                val intentMap: ImmutableList<*> = parameters.commandButtons
                val extras = parameters.sessionExtras
                holder.sessionBinder = parameters.sessionBinder
                holder.sessionActivity = parameters.sessionActivity
                holder.buttonPreferences = parameters.buttonPreferences
                holder.sessionCommands = parameters.sessionCommands
                holder.playerCommandsFromSession = parameters.playerCommandsFromSession
                // Intersected commands must be computed before button resolution, which takes them
                // as input.
                val commands = SessionState.intersectCommands(holder.sessionCommands, holder.playerCommandsFromSession)
                holder.intersectedPlayerCommands = commands
                val layout = parameters.customLayout
                holder.customLayout = layout
                holder.mediaButtons = parameters.mediaButtons
                holder.resolvedButtons = SessionState.resolveButtons(
                    holder.mediaButtons, layout, holder.buttonPreferences, commands, extras
                )
                // Layout is resolved after buttons because it consumes the freshly resolved button
                // list.
                holder.resolvedLayout = SessionState.resolveLayout(
                    holder.resolvedButtons, holder.customLayout, extras, holder.buttonPreferences, holder.intersectedPlayerCommands
                )
                // Keys each command button by its action, keeping only entries whose nested object
                // is non-null with code 0; buildOrThrow throws IllegalArgumentException if two
                // kept entries share an action, which aborts before playerInfo is set.
                val builder = ImmutableMap.Builder<Any, Any>()
                for (i in 0 until intentMap.size) {
                    val info = intentMap[i] as androidx.media3.session.a_2
                    val custom = info.a
                    if (custom != null && custom.code == 0) {
                        builder.put(custom.action, info)
                    }
                }
                builder.buildOrThrow()
                holder.playerInfo = parameters.playerInfo
                val platformToken: MediaSession.Token? = parameters.platformToken
                // The session-supplied platform token wins; otherwise the controller token's own
                // is used, and if both are null no MediaController is created and
                // platformController keeps its previous value.
                val token: MediaSession.Token? = if (platformToken == null) controllerInfo.impl.platformToken() else platformToken
                if (token != null) {
                    holder.platformController = MediaController(holder.context, token)
                }
                // If the session binder is already dead, linkToDeath throws; the host is released,
                // but the fields assigned above stay set.
                try {
                    parameters.sessionBinder.asBinder().linkToDeath(holder.deathRecipient, 0)
                } catch (e: RemoteException) {
                    holder.host().release()
                    return
                }
                // Connection metadata is recorded only after the death link succeeded.
                holder.connectedToken =
                    ControllerMetadata(
                        controllerInfo.impl.getUid(),
                        parameters.libraryVersion,
                        parameters.interfaceVersion,
                        controllerInfo.impl.packageName(),
                        parameters.sessionBinder,
                        parameters.tokenExtras,
                        token)
                holder.sessionExtras = extras
                // Notified last so listeners observe fully populated state.
                holder.host().notifyConnected()
            }
            7 -> {
                val t = target as PlaybackPosition
                // Position updates are dropped while disconnected or while local changes are
                // pending.
                if (holder.isConnected() && holder.pendingChanges.isEmpty()) {
                    val current = holder.playerInfo.position
                    // The timestamp comparison is strict: with a current timestamp of 1000, an
                    // incoming 1200 applies if compatible, but 1000 or 900 is ignored.
                    if (current.timestamp < t.timestamp && PositionChecks.isCompatible(t, current)) {
                        holder.playerInfo = holder.playerInfo.withPosition(t)
                    }
                }
            }
            8 -> {
                val sessionActivity = target as PendingIntent?
                if (holder.isConnected() && !Objects.equals(holder.sessionActivity, sessionActivity)) {
                    holder.sessionActivity = sessionActivity
                    val host = holder.host()
                    // Throws IllegalStateException off the application looper, after
                    // sessionActivity was already assigned.
                    Assertions.checkState(Looper.myLooper() == host.applicationHandler.looper)
                    host.listener.onSessionActivityChanged(sessionActivity)
                }
            }
            else -> {
                val extras = target as Bundle
                if (holder.isConnected()) {
                    // Previous lists are snapshotted so the change check below compares against
                    // state from before the new extras.
                    val previousButtons: ImmutableList<*> = holder.resolvedButtons
                    val previousLayout: ImmutableList<*> = holder.resolvedLayout
                    holder.sessionExtras = extras
                    // Recomputes buttons and layout with the new extras, reusing the commands and
                    // preferences stored at connection time.
                    holder.resolvedButtons = SessionState.resolveButtons(
                        holder.mediaButtons,
                        holder.customLayout,
                        holder.buttonPreferences,
                        holder.intersectedPlayerCommands,
                        extras
                    )
                    holder.resolvedLayout = SessionState.resolveLayout(
                        holder.resolvedButtons, holder.customLayout, holder.sessionExtras, holder.buttonPreferences, holder.intersectedPlayerCommands
                    )
                    val buttonsUnchanged = holder.resolvedButtons.equals(previousButtons)
                    holder.resolvedLayout.equals(previousLayout)

                    val host = holder.host()
                    Assertions.checkState(Looper.myLooper() == host.applicationHandler.looper)
                    val listener = host.listener
                    // The listener is called only when the resolved button list actually differs,
                    // so repeating the same extras produces no callback.
                    if (!buttonsUnchanged) {
                        listener.onButtonsChanged()
                    }
                }
            }
        }
    }

    /**
     * Delegates to a helper with target, independent of kind.
     */
    override fun get(): Any? = AdiveryAdapter.a(target as com.adivery.sdk.h.b_2)

    /**
     * Forwards the listener and event flags to a static helper on the SimpleBasePlayer held in
     * target.
     */
    override fun invoke(listener: Player.Listener, flags: FlagSet) =
        SimpleBasePlayer.s(target as SimpleBasePlayer, listener, flags)

    override fun encodeFrames(
        source: EncodedImageData,
        size: Int,
        decodeOptions: QualityDescriptor,
        imageOptions: DecodeOptions
    ): DecodedImage {
        val factory = target as AnimatedFactoryV2Impl
        // The builder is created lazily on first use and stored on the factory, so later decodes
        // reuse it.
        if (factory.e == null) {
            factory.e = AnimatedImageBuilder(
                        DelegatingAdapter(factory, 16),
                        factory.a,
                        factory.k)
        }
        val animatedDrawableFactoryProvider = factory.e

        val fallbackFormat: Bitmap.Config? = imageOptions.bitmapConfig
        val animatedWebPFactory = AnimatedImageBuilder.webpDecoder
        val bitmap: FrameSequence
        // The WebP decoder is a static slot; while it is null every call throws
        // UnsupportedOperationException before any buffer is opened.
        if (animatedWebPFactory == null) {
            throw UnsupportedOperationException(
                "To encode animated webp please add the dependency to the animated-webp module")
        }
        // The reference is closed in finally, so it is released whether decoding succeeds or
        // throws.
        val closeableStaticBitmapRef = CachedBitmap.of(source.byteBufferRef)
        return try {
            val pooledByteBufferRef = closeableStaticBitmapRef.get() as PooledBuffer
            // A direct ByteBuffer is preferred; without one, decoding falls back to the native
            // pointer plus byte size.
            if (pooledByteBufferRef.byteBuffer() != null) {
                bitmap = animatedWebPFactory.decodeFromBuffer(
                    pooledByteBufferRef.byteBuffer(),
                    imageOptions)
            } else {
                bitmap = animatedWebPFactory.decodeFromPointer(
                    pooledByteBufferRef.nativePointer(),
                    pooledByteBufferRef.size(),
                    imageOptions)
            }
            AnimatedImageBuilder.createImage(
                    source.metadata,
                    imageOptions,
                    bitmap)
        } finally {
            closeableStaticBitmapRef.close()
        }
    }

    /**
     * Returns a label for the pending work and, in the same call, schedules or records the work
     * that receives the completer.
     */
    override fun describeTask(completer: CompleterHandle): String {
        when (kind) {
            3 -> {
                val audioSource = target as AudioSourceController
                // The release task runs on the audio source's own executor and is given the
                // completer.
                audioSource.executor.execute(DispatchTask(audioSource, 2, completer))
                return "AudioSource-release"
            }
            17 -> {
                val repo = target as MultiRoleHolder
                // The completer is stored under the lock on repo.primary, so other code locking
                // the same object sees it consistently.
                synchronized(repo.primary) {
                    repo.secondary = completer
                    return "CameraRepository-deinit"
                }
            }
        else ->{
            val repository = target as FetchTask
            BackgroundExecutors.defaultExecutor().execute(DispatchTask(repository, 22, completer))
            // The label combines the task's string with the current uptime, for example "task
            // [fetch@523400]", so two calls differ in time.
            return repository.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
        }
        }
    }

    override fun invoke(listener: Player.Listener) {
        // Kind 4 reports track-selection parameters; any other kind reports audio attributes.
        when (kind) {
            4 -> {
                val params = target as TrackSelectionParameters
                listener.onTrackSelectionParametersChanged(params)
            }
            else -> {
                val audioAttributes = target as AudioAttributes
                listener.onAudioAttributesChanged(audioAttributes)
            }
        }
    }

    override fun runSessionTask(s: SessionCore, controllerInfo: ControllerDescriptor, seq: Int): ListenableFuture<*> {
        when (kind) {
            12 -> {
                // Requires a browsing session; a plain SessionCore fails the cast.
                return (s as BrowsingSessionCore).handleRequest(controllerInfo, target as BrowseRequest)
            }
            13 -> {
                val dispatcher = target as PlayerTask
                // A released session skips the task and sends no result, but still returns a
                // completed future.
                return if (s.isReleased()) {
                    Futures.immediateVoidFuture()
                } else {
                    dispatcher.runOnPlayer(s.player, controllerInfo)
                    // Result code 0 is sent only after the player task has run.
                    SessionStubHelper.sendResult(s, controllerInfo, seq, CommandResultStub(0))
                    Futures.immediateVoidFuture()
                }
            }
            else -> {
                val rating = target as Rating
                val callback = s.callback
                val session = s.sessionHandle
                val controller = s.resolveController(controllerInfo)
                val extras = Bundle()
                val service: MusicService = callback.service
                // An unrated value leaves the bundle empty; rated values are stored under "rating"
                // as a boolean for heart or thumb and a double for percentage or star, so four
                // stars give 4.0.
                if (rating.isRated) {
                    when (rating) {
                        is HeartRating -> {
                            extras.putBoolean("rating", rating.isHeart)
                        }
                        is ThumbRating -> {
                            extras.putBoolean("rating", rating.isThumbsUp)
                        }
                        is PercentageRating -> {
                            extras.putDouble("rating", rating.percent.toDouble())
                        }
                        is StarRating -> {
                            extras.putDouble("rating", rating.starRating.toDouble())
                        }
                    }
                }
                service.n(extras, "remote-set-rating")
                // The future is already complete and carries code -6 whatever the rating or
                // service outcome.
                val future = Futures.immediateFuture(CommandResultStub(-6))
                return Assertions.checkNotNull(future, "Callback.onSetRating must return non-null future")
            }
        }
    }

    override fun dispatch(t: Any?) {
        // Kinds 22, 24 and 26 pick their own helpers; any other kind uses the last one, with
        // target cast to H1_2.
        when (kind) {
            22 -> G0_2.b.b(target as p1_2, t)
            24 -> N0_2.a(target as EventSink, t)
            26 -> com.adivery.sdk.k.b.b(target as H1_2, t)
            else -> com.adivery.sdk.l.a.n(target as H1_2, t)
        }
    }

    /**
     * Forwards the reward to a helper with target, independent of kind.
     */
    override fun onUserEarnedReward(r: EarnedReward) = g_2.b.a.a(target as g_2, r)

    override fun release2(): Boolean {
        return when (kind) {
            0 -> {
                val delegating = target as CallbackHost
                // The nested callback runs first; a missing callback counts as false, and that
                // value is what kind 0 returns.
                val b = delegating.callback?.release2() ?: false
                val toggle: ToggleState = delegating.toggle
                // Clearing enabled after finish means a repeated call does not finish the same
                // handler again.
                if (toggle.enabled) {
                    (toggle.handler as Finisher).finish()
                    toggle.enabled = false
                }
                b
            }
            else ->{
                // Every kind other than 0 delegates to SheetHelper and reports false.
                SheetHelper.handleRelease(target as SheetHelper)
                return false
            }
        }
    }

}
