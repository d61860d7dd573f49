/*
 * Runs one of many deferred actions from a single Runnable class. The constructor stores a kind
 * code and up to four untyped values, and run() switches on the kind, casts the values back to the
 * types that branch expects, and does the work. Many branches just hand the values to a method of
 * the target. The longer ones load a sketch bitmap, gather finished artwork loads into media or
 * queue items, connect a session controller, and build a media playback notification with actions,
 * compact view, artwork and timing. Instances hold no mutable state; shared state lives in the
 * passed-in counters, locks and futures. The kind and the order of the values must match the
 * branch, or a cast throws ClassCastException.
 */
package app.task

import app.actions.IndexedAction
import app.base.NotificationAction
import app.base.NotificationBuilder
import app.bridge5.BaseSession
import app.bridge5.ButtonBuilder
import app.bridge5.ConnectionState
import app.bridge5.ControllerBinder
import app.bridge5.ControllerCallback
import app.bridge5.ControllerFuture
import app.bridge5.ControllerInfo
import app.bridge5.ControllerListener
import app.bridge5.ControllerRecord
import app.bridge5.ControllerRegistry
import app.bridge5.InProcessController
import app.bridge5.LegacyCallback
import app.bridge5.LegacyStub
import app.bridge5.LibraryLegacyStub
import app.bridge5.LibraryResult
import app.bridge5.LibrarySession
import app.bridge5.NotificationCoordinator
import app.bridge5.PlayerSession
import app.bridge5.PlayerTask
import app.bridge5.QueueHelper
import app.bridge5.SequenceTracker
import app.bridge5.SessionController
import app.bridge5.SessionCore
import app.bridge5.SessionLegacyStub
import app.bridge5.SessionService
import app.bridge5.SessionStub
import app.bridge5.StateBinder
import app.bridge5.UpdateCallback
import app.callbacks.BitmapCallback
import app.channels.ChannelApi
import app.compat.DispatchTask
import app.connection.DisconnectHelper
import app.exposure.ExposureController
import app.frame.FrameProcessor2
import app.futures.CompleterHandle
import app.legacy.BrowseResult
import app.legacy.CompatSessionImpl
import app.legacy.QueueItem
import app.notice.NotificationWrapper
import app.request.SurfaceController
import app.sketch.SketchFrame

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.ViewGroup

import androidx.core.graphics.drawable.IconCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.session.R_2

import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.g1_2
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.camera.ImageStoreManager
import com.google.android.ump.FormError
import com.google.common.collect.ImmutableList
import com.google.common.primitives.ImmutableIntArray
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.reactnativesystemnavigationbar.SystemNavigationBarModule

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import org.json.JSONObject

// kind selects which deferred action run() performs with the four stored values.
class TaggedTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {
    /**
     * Does all its work on the calling thread, except where a branch posts a further DispatchTask
     * or registers a future callback. Exceptions from a branch reach the caller unless that branch
     * catches them itself.
     */
    override fun run() {
        // Any kind outside 0 to 28 falls through to the final branch, so its values must still fit
        // that branch's casts.
        when (kind) {
            // Passes the listener, executor and exposure controller to the host's attach method
            // unchanged.
            0 -> (target as TaskHost).attach(first as TaskListener, second as Executor, third as ExposureController)
            // Forwards the promise, the Boolean and the Int to the static helper i on the module,
            // with the module as the first argument.
            1 -> SystemNavigationBarModule.i(target as SystemNavigationBarModule, first as Promise, second as Boolean, third as Int)
            // Kinds 2 and 3 never read the second value; they only apply the update and then
            // settle the completer.
            2 -> {
                val self = target as SurfaceController
                val videoEffects = first as TaskUpdate
                val completerHandle = third as CompleterHandle
                try {
                    self.delegate.update(videoEffects)
                    // The completer is settled exactly once: with null after a successful update,
                    // or with the RuntimeException. A Throwable that is not a RuntimeException is
                    // not caught, and the completer stays unsettled.
                    completerHandle.set(null)
                } catch (e: RuntimeException) {
                    completerHandle.setException(e)
                }
            }
            // Same contract as kind 2, but the update goes to the frame processor's submit method.
            3 -> {
                val self = target as FrameProcessor2
                val videoEffects = first as TaskUpdate
                val completerHandle = third as CompleterHandle
                try {
                    self.processor.submit(videoEffects)
                    completerHandle.set(null)
                } catch (e: RuntimeException) {
                    completerHandle.setException(e)
                }
            }
            // Loads an image for the sketch view off the UI thread. first is the image name,
            // second a further name used for file loading, and third the opacity passed on to the
            // UI-thread step.
            4 -> {
                val self = target as SketchFrame
                val type = first as String
                val name = second as String
                val opacity = third as String
                val context = self.appContext
                try {
                    // The interrupt flag is checked before loading, after loading and after
                    // adjusting. A cancelled load therefore stops early and recycles any bitmap it
                    // already holds rather than posting it.
                    if (!Thread.currentThread().isInterrupted) {
                        // Drawable lookup uses the name up to its first dot, so "brush.png" is
                        // looked up as "brush". getIdentifier returns 0 when no such drawable
                        // exists.
                        val resId = if (type.indexOf('.') == -1)
                            context.resources.getIdentifier(type, "drawable", context.packageName)
                        else
                            context.resources.getIdentifier(
                                type.substring(0, type.indexOf('.')),
                                "drawable",
                                context.packageName
                            )
                        var img: Bitmap? = null
                        val startTime = System.currentTimeMillis()
                        // When resId is 0 the image is read with loadFile instead. Only those
                        // file-loaded images go through adjustImage below; drawables are posted as
                        // they were loaded.
                        if(resId == 0) {
                            img = self.loadFile(type, name)
                        } else
                            img = self.loadDrawable(resId)
                        if (Thread.currentThread().isInterrupted) {
                            img?.recycle()
                        } else {
                            // A null image from either loader skips adjustment and is never
                            // posted.
                            if(img != null && resId == 0) {
                                img = self.adjustImage(img, type, name)
                            }
                            if (Thread.currentThread().isInterrupted) {
                                img?.recycle()
                            } else {
                                Log.d("SketchCanvas", "Image loading completed in " + (System.currentTimeMillis() - startTime) + "ms")
                                if (img != null) {
                                    // The UI-thread task reads the bitmap from this holder.
                                    val imgRef = Ref.ObjectRef<Bitmap?>()
                                    imgRef.element = img
                                    // The bitmap and opacity are posted to the view as
                                    // DispatchTask kind 13, which runs on the view's thread.
                                    self.post(DispatchTask(self, 13, imgRef, opacity))
                                }
                            }
                        }
                    }
                } catch (error: Exception) {
                    // Any Exception during lookup or loading is only logged, and nothing is
                    // posted.
                    Log.e("SketchCanvas", "Failed to load image: " + error.message)
                }
            }
            // Runs a queue flush at most once at a time for a controller record, using the
            // registry lock to decide.
            5 -> {
                val self = target as ControllerRegistry
                val executing = first as AtomicBoolean
                val record = second as ControllerRecord
                val rerun = third as AtomicBoolean
                // Both flags are read and written under the registry lock. A flush that is already
                // running therefore cannot miss the rerun request made here.
                synchronized(self.lock) {
                    if (!executing.get()) {
                        self.flushQueue(record)
                    } else {
                        // While a flush is in progress, this only sets rerun; the running flush is
                        // the one that reacts to it.
                        rerun.set(true)
                    }
                }
            }
            // Runs once per finished artwork load. The last run turns the media items and their
            // bitmaps into a new list and completes the future.
            6 -> {
                val self = target as AtomicInteger
                val mediaItems = first as ImmutableList<MediaItem>
                val bitmapFutures = second as ArrayList<ListenableFuture<Bitmap>?>
                val future = third as SettableFuture<List<MediaItem>>
                // The counter is shared by every task of one batch, so only the run that raises it
                // to the item count continues. For example, with 3 items the third completion sees
                // 3 and builds the list. Earlier runs do nothing.
                val pendingCount = self.incrementAndGet()
                if (pendingCount == mediaItems.size) {
                    val listMediaItems = ArrayList<MediaItem>()
                    for (i in 0 until bitmapFutures.size) {
                        val bitmapFuture = bitmapFutures[i]
                        var bitmap: Bitmap? = null
                        // A null entry, or a future that was cancelled or failed, leaves the
                        // bitmap null for that item, so one missing image never blocks the batch.
                        if (bitmapFuture != null) {
                            try {
                                bitmap = Futures.getDone(bitmapFuture)
                            } catch (e: CancellationException) {
                                androidx.media3.common.util.Log.d("MLSLegacyStub", "Failed to get bitmap", e)
                            } catch (e: ExecutionException) {
                                androidx.media3.common.util.Log.d("MLSLegacyStub", "Failed to get bitmap", e)
                            }
                        }
                        // The item at index i and its bitmap pass through c_2.a, and the result
                        // keeps position i. The output list therefore has the same order as
                        // mediaItems.
                        val newMediaItem = androidx.media3.session.c_2.a(mediaItems[i], bitmap)
                        listMediaItems.add(newMediaItem)
                    }
                    // The future is completed only here, once, after every position has been
                    // filled.
                    future.set(listMediaItems)
                }
            }
            // Subscribes a legacy browser to a parent id, but only when the controller has session
            // command 50001 available. Otherwise the request is silently dropped.
            7 -> {
                val self = target as LibraryLegacyStub
                val playerInfo = first as ControllerInfo
                val extras = second as Bundle?
                val rc = third as String
                val librarySession = self.librarySession
                // The extras are converted through c_2.i with the session's context before they
                // reach onSubscribe; rc is the parent id string.
                if (self.controllerManager.isSessionCommandAvailable(playerInfo, 50001)) {
                    librarySession.onSubscribe(playerInfo, rc, androidx.media3.session.c_2.i(librarySession.context, extras))
                }
            }
            // Handles a legacy search request. Without session command 50005, the browser gets a
            // null result at once.
            8 -> {
                val self = target as LibraryLegacyStub
                val playerInfo = first as ControllerInfo
                val request = second as BrowseResult
                val extras = third as Bundle?
                if (!self.controllerManager.isSessionCommandAvailable(playerInfo, 50005)) {
                    // Sending null here answers the request right away, so a browser without the
                    // command is not left waiting.
                    request.sendResult(null)
                } else {
                    // The controller's callback must be a LegacyCallback, and checkStateNotNull
                    // throws if it is missing.
                    val mediaCandidateList = Assertions.checkStateNotNull(playerInfo.callback) as LegacyCallback
                    synchronized(mediaCandidateList.lock) {
                        // The action is queued under the callback's lock, before onSearch runs, so
                        // it is already pending when the session handles the search.
                        mediaCandidateList.pendingActions.add(IndexedAction(14))
                    }
                    // The converted extras are not kept; only the call to c_2.i is made.
                    androidx.media3.session.c_2.i(self.librarySession.context, extras)
                    self.librarySession.onSearch(playerInfo)
                }
            }
            // Drops a subscription once its loading future resolves without success.
            9 -> {
                val self = target as LibrarySession
                val mediaItems = first as ListenableFuture<List<MediaItem>>
                val controller = second as ControllerInfo
                val eventDescription = third as String
                // A missing result or any non-zero result code counts as failure and removes the
                // subscription for this controller and parent id. A result with code 0 keeps it.
                val result = LibrarySession.tryGetResult(mediaItems) as LibraryResult?
                if (result == null || result.resultCode != 0) {
                    self.removeSubscription(controller, eventDescription)
                }
            }
            // Hops to the coordinator's main executor; the work itself is a four-argument
            // DispatchTask built from the coordinator, controller, string and bundle.
            10 -> {
                val self = target as NotificationCoordinator
                val playerInfo = first as String
                val videoSink = second as Bundle?
                val audioOffloadInfo = third as SessionController
                // execute only enqueues, so this run returns before the dispatched task runs.
                self.mainExecutor.execute(DispatchTask(self, audioOffloadInfo, playerInfo, videoSink))
            }
            // Builds a complete media notification for a session and its button list, then hands
            // it to the main executor. callback receives the notification again if artwork
            // finishes loading later.
            11 -> {
                val self = target as NotificationCoordinator
                val videoEffects = first as BaseSession
                val mediaButtons = second as ImmutableList<*>
                val callback = third as UpdateCallback
                val actionFactory = self.actionFactory
                val provider = self.provider as androidx.media3.session.b_2
                val context = provider.a
                val notificationManager = provider.c
                val sdkInt = Build.VERSION.SDK_INT
                // On API 26 and later, a notification channel must exist before posting. It is
                // created once, when findChannel returns null, and named from the provider's
                // string resource.
                if (sdkInt >= 26 && ChannelApi.findChannel(notificationManager) == null) {
                    val channel = ChannelApi.createChannel(context.getString(provider.b))
                    // Only API 26 and 27 get the legacy channel settings.
                    if (sdkInt <= 27) {
                        ChannelApi.applyLegacySettings(channel)
                    }
                    notificationManager.createNotificationChannel(channel)
                }
                // Only enabled custom-command buttons go on to the notification.
                val enabledBuilder = ImmutableList.Builder<androidx.media3.session.a_2>()
                // Each button is kept only when it carries a command with code 0 and its enabled
                // flag is true. Buttons without a command are dropped.
                for (i in 0 until mediaButtons.size) {
                    val button = mediaButtons[i] as androidx.media3.session.a_2
                    val command = button.a
                    if (command != null && command.commandCode == 0 && button.i) {
                        enabledBuilder.add(mediaButtons[i] as androidx.media3.session.a_2)
                    }
                }
                val sessionImpl = videoEffects.impl
                val wrappedPlayer = sessionImpl.playerWrapper.wrappedPlayer
                val builder = NotificationBuilder(context, "default_channel_id")
                val mediaStyle = androidx.media3.session.d_2(videoEffects)
                val availableCommands = wrappedPlayer.availableCommands
                val enabledButtons = enabledBuilder.build()
                val shouldShowPlayButton = Util.shouldShowPlayButton(wrappedPlayer, sessionImpl.playIfSuppressed)
                // buttons is derived from the enabled custom buttons. hasPrevious and hasNext
                // decide whether its leading entries take the previous and next positions.
                val buttons = androidx.media3.session.a_2.e(enabledButtons, true, true)
                val hasPrevious = androidx.media3.session.a_2.a(2, buttons)
                val hasNext = androidx.media3.session.a_2.a(3, buttons)
                val buttonsBuilder = ImmutableList.Builder<androidx.media3.session.a_2>()
                var index: Int
                // index counts how many entries of buttons are already placed. Example: with both
                // flags true, buttons[0] becomes previous, buttons[1] becomes next, and the loop
                // below starts at 2.
                if (hasPrevious) {
                    buttonsBuilder.add((buttons[0] as androidx.media3.session.a_2).b(ImmutableIntArray.of(2)))
                    index = 1
                } else {
                    // With no custom previous button, a built-in one is added when the player
                    // offers command 7 or 6; it triggers command 6.
                    if (availableCommands.containsAny(7, 6)) {
                        val button = ButtonBuilder(57413)
                        button.setPlayerCommand(6)
                        button.displayName = context.getString(R_2.string.media3_controls_seek_to_previous_description)
                        buttonsBuilder.add(button.build())
                    }
                    index = 0
                }
                // A play or pause button appears only when command 1 is available. Which one is
                // chosen depends on shouldShowPlayButton: pause is shown while playback should
                // continue.
                if (availableCommands.contains(1)) {
                    if (!shouldShowPlayButton) {
                        val button = ButtonBuilder(57396)
                        button.setPlayerCommand(1)
                        button.displayName = context.getString(R_2.string.media3_controls_pause_description)
                        buttonsBuilder.add(button.build())
                    } else {
                        val button = ButtonBuilder(57399)
                        button.setPlayerCommand(1)
                        button.displayName = context.getString(R_2.string.media3_controls_play_description)
                        buttonsBuilder.add(button.build())
                    }
                }
                // The next position takes buttons[index], which is buttons[1] after a custom
                // previous button and buttons[0] otherwise. Without a custom next button, a
                // built-in one issuing command 8 is used if command 9 or 8 is available.
                if (hasNext) {
                    buttonsBuilder.add((buttons[index] as androidx.media3.session.a_2).b(ImmutableIntArray.of(3)))
                    index++
                } else if (availableCommands.containsAny(9, 8)) {
                    val button = ButtonBuilder(57412)
                    button.setPlayerCommand(8)
                    button.displayName = context.getString(R_2.string.media3_controls_seek_to_next_description)
                    buttonsBuilder.add(button.build())
                }
                // Every remaining custom button is appended with slot 6, after the previous,
                // play/pause and next positions.
                while (index < buttons.size) {
                    buttonsBuilder.add((buttons[index] as androidx.media3.session.a_2).b(ImmutableIntArray.of(6)))
                    index++
                }
                val buttonList = buttonsBuilder.build()
                // compactIndices holds up to three action positions for the compact view, and -1
                // marks an empty position. defaultIndices holds the positions used when no button
                // asks for one, ordered by first slot 2, then 1, then 3.
                var compactIndices = IntArray(3)
                val defaultIndices = IntArray(3)
                Arrays.fill(compactIndices, -1)
                Arrays.fill(defaultIndices, -1)
                var hasCompactIndex = false
                for (i in 0 until buttonList.size) {
                    val button = buttonList[i] as androidx.media3.session.a_2
                    val command = button.a
                    val playerCommand = button.b
                    val displayName = button.f
                    val iconResId = button.d
                    val slots = button.h
                    // Custom buttons become service intents carrying the command's action and
                    // extras. actionFactory.requestCode is incremented for each one, so every such
                    // PendingIntent gets its own request code.
                    if (command != null) {
                        val service: Context = actionFactory.service as SessionService
                        Assertions.checkArgument(command.commandCode == 0)
                        val customCommand = Assertions.checkNotNull(button.a)
                        val icon = IconCompat.createWithResource(service.resources, service.packageName, iconResId)
                        val customAction = customCommand.customAction
                        val customExtras = customCommand.customExtras
                        val intent = Intent("androidx.media3.session.CUSTOM_NOTIFICATION_ACTION")
                        intent.setData((videoEffects as PlayerSession).sessionImpl.uri)
                        val serviceClass = service.javaClass
                        intent.setComponent(ComponentName(service, serviceClass))
                        intent.putExtra("androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION", customAction)
                        intent.putExtra("androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION_EXTRAS", customExtras)
                        // PendingIntent.getService with an incremented request code gives each
                        // custom action its own PendingIntent, so they do not replace each other's
                        // extras.
                        val pendingIntent = PendingIntent.getService(service, ++actionFactory.requestCode, intent, 201326592)
                        builder.actions.add(NotificationAction(icon, displayName, pendingIntent))
                    } else {
                        // A button with no custom command must have a player command; -1 fails the
                        // state check.
                        Assertions.checkState(playerCommand != -1)
                        val icon = IconCompat.createWithResource(context.resources, context.packageName, iconResId)
                        val playerCommandCode = playerCommand.toLong()
                        val service = actionFactory.service as SessionService
                        // Media key code sent for the player command.
                        val keyCode: Int
                        // Worked mapping: commands 8 or 9 give 87, 6 or 7 give 88, 3 gives 86, 12
                        // gives 90, 11 gives 89, 1 gives 85, and any other command gives 0.
                        if (playerCommandCode != 8L && playerCommandCode != 9L) {
                            if (playerCommandCode != 6L && playerCommandCode != 7L) {
                                if (playerCommandCode == 3L) {
                                    keyCode = 86
                                } else if (playerCommandCode == 12L) {
                                    keyCode = 90
                                } else if (playerCommandCode == 11L) {
                                    keyCode = 89
                                } else if (playerCommandCode == 1L) {
                                    keyCode = 85
                                } else {
                                    keyCode = 0
                                }
                            } else {
                                keyCode = 88
                            }
                        } else {
                            keyCode = 87
                        }
                        val intent = actionFactory.mediaButtonIntent(videoEffects, keyCode)
                        // On API 26 and later, the play command while playWhenReady is false is
                        // sent through the foreground-service intent. Every other action uses a
                        // plain service intent with the key code as request code.
                        val pendingIntent = if (Build.VERSION.SDK_INT >= 26 && playerCommandCode == 1L
                            && !sessionImpl.playerWrapper.wrappedPlayer.playWhenReady)
                            ChannelApi.foregroundServiceIntent(service, keyCode, intent)
                        else
                            PendingIntent.getService(service, keyCode, intent, 67108864)
                        builder.actions.add(NotificationAction(icon, displayName, pendingIntent))
                    }
                    // A compact index from 0 to 2 in the button's extras wins and places the
                    // button there. Otherwise the first slot value 2, 1 or 3 fills
                    // defaultIndices[0], [1] or [2], and a later button with the same slot
                    // replaces an earlier one.
                    val compactIndex = button.g.getInt("androidx.media3.session.command.COMPACT_VIEW_INDEX", -1)
                    if (compactIndex >= 0 && compactIndex < 3) {
                        compactIndices[compactIndex] = i
                        hasCompactIndex = true
                    } else if (slots.get(0) == 2) {
                        defaultIndices[0] = i
                    } else if (slots.get(0) == 1) {
                        defaultIndices[1] = i
                    } else if (slots.get(0) == 3) {
                        defaultIndices[2] = i
                    }
                }
                // When no button gave an explicit compact index, the filled default positions are
                // packed to the front in order. Example: defaultIndices [-1, 0, 2] becomes
                // compactIndices [0, 2, -1].
                if (!hasCompactIndex) {
                    var count = 0
                    for (j in 0 until 3) {
                        val defaultIndex = defaultIndices[j]
                        if (defaultIndex != -1) {
                            compactIndices[count] = defaultIndex
                            count++
                        }
                    }
                }
                // The array is cut at its first -1, so [0, 2, -1] becomes [0, 2]. An explicit
                // index at position 1 alone leaves position 0 at -1 and yields an empty array.
                for (j in 0 until 3) {
                    if (compactIndices[j] == -1) {
                        compactIndices = Arrays.copyOf(compactIndices, j)
                        break
                    }
                }
                mediaStyle.f = compactIndices
                // Title, text and artwork are read from the metadata only when command 18 is
                // available.
                if (wrappedPlayer.isCommandAvailable(18)) {
                    val mediaMetadata = wrappedPlayer.mediaMetadata
                    builder.title = NotificationBuilder.limitLength(mediaMetadata.title)
                    builder.text = NotificationBuilder.limitLength(mediaMetadata.artist)
                    val bitmapFuture = sessionImpl.bitmapLoader.loadBitmapFromMetadata(mediaMetadata)
                    if (bitmapFuture != null) {
                        // Any earlier pending bitmap callback stored on the provider is marked
                        // discarded, so a late result for older metadata is not applied.
                        val pending = provider.d
                        if (pending != null) {
                            pending.discarded = true
                        }
                        // Artwork that has already loaded becomes the large icon now. A cancelled
                        // or failed load is logged, and the notification is built without it.
                        if (bitmapFuture.isDone) {
                            try {
                                builder.setLargeIcon(Futures.getDone(bitmapFuture))
                            } catch (e: CancellationException) {
                                androidx.media3.common.util.Log.w("NotificationProvider", "Failed to load bitmap: " + e.message)
                            } catch (e: ExecutionException) {
                                androidx.media3.common.util.Log.w("NotificationProvider", "Failed to load bitmap: " + e.message)
                            }
                        } else {
                            // Artwork that is still loading is applied later by the callback,
                            // which runs on the session's handler. The notification built below
                            // goes out without it for now.
                            val bitmapCallback = BitmapCallback(builder, callback)
                            provider.d = bitmapCallback
                            val handler = (videoEffects as PlayerSession).sessionImpl.handler
                            Objects.requireNonNull(handler)
                            Futures.addCallback(bitmapFuture, bitmapCallback, androidx.media3.common.util.c_2(handler))
                        }
                    }
                }
                // The notification time only shows while plain content plays at normal speed:
                // playing, no ad, not a dynamic item, and speed exactly 1.0.
                val whenMs: Long
                if (wrappedPlayer.isPlaying && !wrappedPlayer.isPlayingAd
                    && !wrappedPlayer.isCurrentMediaItemDynamic
                    && wrappedPlayer.playbackParameters.speed == 1.0f) {
                    // Setting when to the current time minus the position makes the chronometer
                    // show the playback position. Example: now 100000 ms and position 30000 ms
                    // give 70000.
                    whenMs = System.currentTimeMillis() - wrappedPlayer.contentPosition
                } else {
                    whenMs = -9223372036854775807L
                }
                // The large negative constant marks "no time". It turns off showWhen and the
                // chronometer and stores 0 as the time.
                val showWhen = whenMs != -9223372036854775807L
                val time = if (!showWhen) 0L else whenMs
                builder.notification.`when` = time
                builder.showWhen = showWhen
                builder.chronometer = showWhen
                if (Build.VERSION.SDK_INT >= 31) {
                    builder.serviceBehavior = 1
                }
                builder.contentIntent = sessionImpl.sessionActivity
                // Dismissing the notification sends the key-code-86 media button intent, marked
                // with the dismissed-event extra so it can be told apart from a real button press.
                val deleteIntent = actionFactory.mediaButtonIntent(videoEffects, 86)
                    .putExtra("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", true)
                builder.notification.deleteIntent =
                    PendingIntent.getService(actionFactory.service as SessionService, 86, deleteIntent, 67108864)
                builder.setFlag(8, true)
                builder.notification.icon = provider.e
                builder.setStyle(mediaStyle)
                builder.visibility = 1
                builder.setFlag(2, false)
                builder.groupKey = "media3_group_key"
                val notification = builder.build()
                val wrapper = NotificationWrapper(notification)
                // The finished notification goes to the main executor as DispatchTask kind 28,
                // together with the session it belongs to.
                self.mainExecutor.execute(DispatchTask(self, 28, videoEffects, wrapper))
            }
            // Finishes hooking a session into notifications once its controller future has
            // completed.
            12 -> {
                val self = target as NotificationCoordinator
                val nowDescription: Future<*> = first as ControllerFuture
                val future = second as ControllerListener
                val spreadRec = third as PlayerSession
                try {
                    // A zero timeout makes get non-blocking, so the future must already be done. A
                    // pending, cancelled, failed or interrupted one ends in the catch blocks.
                    val controller = nowDescription.get(0L, TimeUnit.MILLISECONDS) as SessionController
                    // When shouldShowNotification allows it, the notification is updated once
                    // before the listener is added, so it reflects the current state without
                    // waiting for a change event.
                    if (self.shouldShowNotification(spreadRec)) {
                        future.service.updateNotification(future.session, false)
                    }
                    controller.addListener(future)
                } catch (e: CancellationException) {
                    // Every failure to obtain the controller removes the session from the service;
                    // no listener is added.
                    self.service.removeSession(spreadRec)
                } catch (e: ExecutionException) {
                    self.service.removeSession(spreadRec)
                } catch (e: InterruptedException) {
                    self.service.removeSession(spreadRec)
                } catch (e: TimeoutException) {
                    self.service.removeSession(spreadRec)
                }
            }
            // Queue variant of kind 6: once the last artwork load finishes, it builds the legacy
            // queue and publishes it on the compat session.
            13 -> {
                val self = target as SessionLegacyStub
                val counter = first as AtomicInteger
                val mediaItems = second as ArrayList<MediaItem>
                val bitmapFutures = third as ArrayList<ListenableFuture<Bitmap>?>
                // The shared counter lets only the run that reaches the item count continue. Each
                // earlier completion returns without doing anything.
                val pendingCount = counter.incrementAndGet()
                if (pendingCount == mediaItems.size) {
                    val listMediaItems = ArrayList<QueueItem>()
                    for (i in 0 until bitmapFutures.size) {
                        val bitmapFuture = bitmapFutures[i]
                        var bitmap: Bitmap? = null
                        if (bitmapFuture != null) {
                            try {
                                bitmap = Futures.getDone(bitmapFuture)
                            } catch (e: CancellationException) {
                                androidx.media3.common.util.Log.d("MediaSessionLegacyStub", "Failed to get bitmap", e)
                            } catch (e: ExecutionException) {
                                androidx.media3.common.util.Log.d("MediaSessionLegacyStub", "Failed to get bitmap", e)
                            }
                        }
                        // Each item and its bitmap, or null when the load is absent, cancelled or
                        // failed, pass through c_2.j. The result keeps position i.
                        val newMediaItem = androidx.media3.session.c_2.j(mediaItems[i], bitmap)
                        val queueId = if (i == -1) -1L else i.toLong()
                        listMediaItems.add(QueueItem(null, newMediaItem, queueId))
                    }
                    // The queue ids are the list positions 0, 1, 2 and so on, in the same order as
                    // the media items.
                    QueueHelper.setQueue(self.sessionImpl.compatSession, listMediaItems)
                }
            }
            // Runs a connect callback for another thread that waits on the condition variable.
            14 -> {
                val self: LegacyStub = target as LibraryLegacyStub
                val resultRef = first as AtomicReference<Any?>
                val playerInfo = second as ControllerInfo
                val videoEffects = third as ConditionVariable
                // The result is stored before open(). A waiting thread that wakes on the condition
                // therefore always reads the value from onConnect.
                resultRef.set(self.session.onConnect(playerInfo))
                videoEffects.open()
            }
            // Completes a controller's connection request: it registers the controller, builds the
            // connection state and reports it to the caller. The finally block disconnects the
            // caller whenever this does not succeed.
            15 -> {
                val self = target as SessionStub
                val controller = first as ControllerInfo
                val e1Wrapper = second as SessionCore
                val caller = third as ControllerCallback
                val mediaCandidateList = self.controllers
                var connected = false
                try {
                    // The request is removed from the pending set first, so it is cleared even
                    // when the code below returns early or throws.
                    self.pendingConnections.remove(controller)
                    // A released session accepts no controller. Returning here leaves connected
                    // false, so the caller is disconnected.
                    if (e1Wrapper.isReleased()) {
                        return
                    }
                    // The controller's callback must be a ControllerBinder; its remote binder keys
                    // the new controller entry.
                    val binder = Assertions.checkStateNotNull(controller.callback as ControllerBinder?).remote.asBinder()
                    val mediaCandidate = e1Wrapper.onConnect(controller)
                    mediaCandidate.javaClass
                    // A repeated request is only logged; addController still runs and registers it
                    // again with the new commands.
                    if (mediaCandidateList.isConnected(controller)) {
                        androidx.media3.common.util.Log.w("MediaSessionStub", "Controller $controller has sent connection request multiple times")
                    }
                    // The commands granted by onConnect are registered with the controller. The
                    // connection state below is built from the same commands.
                    mediaCandidateList.addController(binder, controller, mediaCandidate.sessionCommands, mediaCandidate.playerCommands)
                    val controllerInfo: SequenceTracker? = mediaCandidateList.sequenceTracker(controller)
                    // With no sequence tracker for the controller, nothing is sent and connected
                    // stays false, so the finally block disconnects it.
                    if (controllerInfo == null) {
                        androidx.media3.common.util.Log.w("MediaSessionStub", "Ignoring connection request from unknown controller info")
                    } else {
                        val playerWrapper = e1Wrapper.playerWrapper
                        val playerInfo = e1Wrapper.playerInfo
                        val extras = mediaCandidate.playerCommands
                        val mediaButtonPreferences = self.preparePlayerInfo(playerInfo)
                        val items = playerWrapper.getAvailableCommands()
                        val c0 = e1Wrapper.legacyStub.compatSession.impl as CompatSessionImpl
                        val mediaMetadata = c0.token.platformToken
                        // A layout or button-preference list from the connect result overrides the
                        // session-wide one; null falls back to the session's.
                        val layout = mediaCandidate.customLayout ?: e1Wrapper.customLayout
                        val buttonPreferences = mediaCandidate.mediaButtonPreferences ?: e1Wrapper.mediaButtonPreferences
                        val ourCommands =
                            ConnectionState(
                                1008000300,
                                5,
                                self,
                                e1Wrapper.sessionActivity,
                                layout,
                                buttonPreferences,
                                e1Wrapper.commandButtons,
                                mediaCandidate.sessionCommands,
                                extras,
                                items,
                                e1Wrapper.sessionToken.impl.getExtras(),
                                e1Wrapper.sessionExtras,
                                mediaButtonPreferences,
                                mediaMetadata
                            )
                        // onConnect can run user code, so release is checked again before anything
                        // is sent.
                        if (e1Wrapper.isReleased()) {
                            return
                        }
                        try {
                            // Each message to a controller takes the next sequence number from its
                            // tracker.
                            val sequence = controllerInfo.nextSequence()
                            val ourCommandsBundle: Bundle
                            // An in-process controller receives the state object wrapped in a
                            // binder. Any other caller gets it serialized for its own interface
                            // version.
                            if (caller is InProcessController) {
                                ourCommandsBundle = Bundle()
                                ourCommandsBundle.putBinder(ConnectionState.BINDER_KEY, StateBinder(ourCommands))
                            } else {
                                ourCommandsBundle = ourCommands.toBundle(controller.version)
                            }
                            // connected is set only after onConnected returns. A RemoteException
                            // therefore leaves it false and leads to disconnection.
                            caller.onConnected(sequence, ourCommandsBundle)
                            connected = true
                        } catch (e: RemoteException) {
                            connected = false
                        }
                        if (connected && (!e1Wrapper.notificationConnected || !SessionCore.isNotificationController(controller))) {
                            e1Wrapper.callback.javaClass
                        }
                        // This return still runs the finally block below, which disconnects the
                        // caller.
                        if (!connected) {
                            return
                        }
                    }
                } finally {
                    // A controller whose connection was not completed is told it is disconnected.
                    if (!connected) {
                        // Reached on a released session, on an unknown tracker, on a
                        // RemoteException, or when an exception escapes the try block.
                        DisconnectHelper.disconnect(caller)
                    }
                }
            }
            // Runs a consumer against a future and reports completion through another future.
            16 -> {
                val self = target as SessionCore
                val future = first as SettableFuture<Void?>
                val controllerInfo = second as Consumer<ListenableFuture<*>>
                val result = third as ListenableFuture<*>
                // On a released session the consumer is skipped, yet the future still completes
                // normally with null.
                if (self.isReleased()) {
                    future.set(null)
                } else {
                    try {
                        // Any Throwable from the consumer, including an Error, completes the
                        // future exceptionally instead of reaching the executor.
                        controllerInfo.accept(result)
                        future.set(null)
                    } catch (e: Throwable) {
                        future.setException(e)
                    }
                }
            }
            // Runs a player task for a controller with its item list. It is skipped without any
            // signal when the session has been released.
            17 -> {
                val self = target as SessionCore
                val videoEffects = first as PlayerTask
                val playerInfo = second as ControllerInfo
                val items = third as List<*>
                if (!self.isReleased()) {
                    videoEffects.perform(self.playerWrapper, playerInfo, items)
                }
            }
            // Forwards the track, listener, handler and config to the static helper c on
            // DefaultAudioSink.
            18 -> {
                val audioTrack = target as AudioTrack
                val listener = first as AudioSink.Listener
                val eventHandler = second as Handler
                val audioTrackConfig = third as AudioSink.AudioTrackConfig
                DefaultAudioSink.c(audioTrack, listener, eventHandler, audioTrackConfig)
            }
            // Passes the store manager, the URI string and the success and error callbacks to its
            // static helper a.
            19 -> {
                val imageStoreManager = target as ImageStoreManager
                val uri = first as String
                val success = second as Callback
                val error = third as Callback
                ImageStoreManager.a(imageStoreManager, uri, success, error)
            }
            // From here on, each branch casts its four values and hands them to a single static
            // method of the target's library; run() adds no logic of its own.
            20 -> {
                com.adivery.sdk.k.b.a(
                    target as com.adivery.sdk.G0_2,
                    first as String,
                    second as Context,
                    third as com.adivery.sdk.k.b
                )
            }
            21 -> {
                com.adivery.sdk.l.a.a(
                    target as com.adivery.sdk.G0_2,
                    first as String,
                    second as Context,
                    third as com.adivery.sdk.l.a
                )
            }
            // Argument order matters: the target comes first and the URI last, matching the static
            // method's signature.
            22 -> {
                g1_2.c(
                    target as g1_2,
                    first as AppLovinNativeAdImpl,
                    second as Activity,
                    third as Uri
                )
            }
            23 -> {
                g1_2.d(
                    target as g1_2,
                    first as com.applovin.impl.adview.a_2,
                    second as Activity,
                    third as Uri
                )
            }
            // Passes the string, the h2_2 value and the JSON object, in that order, after the
            // target.
            24 -> {
                i2_2.a(
                    target as i2_2,
                    first as String,
                    second as h2_2,
                    third as JSONObject
                )
            }
            // Target first, then the nested b_2 value and the two strings.
            25 -> {
                com.applovin.impl.j_2.a(
                    target as com.applovin.impl.j_2,
                    first as com.applovin.impl.j_2.b_2,
                    second as String,
                    third as String
                )
            }
            // Calls the static method r with the activity before the context and the i_2 value
            // last.
            26 -> {
                MaxFullscreenAdImpl.r(
                    target as MaxFullscreenAdImpl,
                    first as Activity,
                    second as Context,
                    third as com.applovin.impl.i_2
                )
            }
            // Calls the static method m with the two strings before the activity.
            27 -> {
                MaxFullscreenAdImpl.m(
                    target as MaxFullscreenAdImpl,
                    first as String,
                    second as String,
                    third as Activity
                )
            }
            // The target and the error are passed last here, after the two other values.
            28 -> {
                val consentFlow = target as com.applovin.impl.privacy.cmp.a_2
                val error = first as FormError
                com.applovin.impl.privacy.cmp.a_2.f(
                    second as com.applovin.impl.m0_2,
                    third as com.applovin.impl.privacy.cmp.a_2.a_3,
                    consentFlow,
                    error
                )
            }
            else -> {
                // The container from first is passed last, after the activity and the observer.
                val adView = target as r2_2
                val container = first as ViewGroup
                r2_2.c(
                    adView,
                    second as Activity,
                    third as AppLovinFullscreenAdViewObserver,
                    container
                )
            }
        }
    }

    /**
     * Builds kind 2. Kind 2 never reads the second value, so the empty map stored there is never
     * used.
     */
    constructor(target: SurfaceController, first: TaskUpdate, third: CompleterHandle) :
        this(2, target, first, Collections.EMPTY_MAP, third)

    /**
     * Builds kind 3, which also leaves the second value unread.
     */
    constructor(target: FrameProcessor2, first: TaskUpdate, third: CompleterHandle) :
        this(3, target, first, Collections.EMPTY_MAP, third)

    /**
     * Builds kind 8: first is the controller info, second the browse result and third the extras.
     */
    constructor(target: LibraryLegacyStub, first: ControllerInfo, second: BrowseResult, query: String, third: Bundle?) :
        this(8, target, first, second, third)

    /**
     * Builds kind 6 with the shared counter as target. The item list, the bitmap future list and
     * the result future follow in the order the branch reads them.
     */
    constructor(stub: LibraryLegacyStub, target: AtomicInteger, first: ImmutableList<*>, second: ArrayList<*>, third: SettableFuture<*>) :
        this(6, target, first, second, third)

    /**
     * Builds kind 10: first is the string, second the bundle and third the controller; the
     * coordinator is the target.
     */
    constructor(target: NotificationCoordinator, session: BaseSession, first: String, second: Bundle?, third: SessionController) :
        this(10, target, first, second, third)
}
