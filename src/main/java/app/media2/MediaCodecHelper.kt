/*
 * Bundles many unrelated behaviours into one class: the constructor sets kind and fills two
 * untyped slots, first and second, and each method casts those slots to the types it needs.
 * Depending on the constructor, the slots may hold a bitmap LRU cache backed by a weak cache, a
 * position table for full-span grid items, a linked queue of pending posts, a camera manager with
 * its compat state, a websocket message router, a trigger-URI registrar or a video encoder job. A
 * caller must only use the methods that match the slot contents its constructor set, because a
 * mismatched call can fail at the first cast. The shared future, continuation and callback entry
 * points switch on kind to decide how to handle a result or a failure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.media2

import requests.AdRequestListener
import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.recyclerview.widget.StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem
import apiclient.ApiClient
import apiclient.CallHandler
import apiclient.ClientResult
import apiclient.TaskUtil
import app.support3.DeferredRunner
import callbacks.CallbackWrapper
import calls.CallBuilder
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraDeviceCompat.StateCallbackExecutorWrapper
import androidx.camera.camera2.internal.compat.CameraManagerCompat.AvailabilityCallbackExecutorWrapper
import androidx.camera.camera2.internal.compat.CameraManagerCompatBaseImpl.CameraManagerCompatParamsApi21
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ListenableFuture
import recorder.ReleaseCallback
import androidx.camera.core.Logger as AppLogger
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.core.util.Preconditions
import encoder.Encoder
import encoder.EncoderImpl
import encoder.EncoderInput
import com.google.android.gms.common.Feature
import featureset.ApiFeatures
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.FutureCallback as ResultCallback
import androidx.core.provider.FontRequestWorker.TypefaceResult
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import images.Decoder
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.internal.debugmeta.IDebugMetaLoader
import ir.tapsell.mediation.billboard.h
import ir.tapsell.mediation.billboard.InterstitialAdManager
import ir.tapsell.mediation.RequestStateTracker
import ir.tapsell.mediation.ad.AdFillInfo
import app.render.AppLogging
import app.render.AppMeasurementReceiver
import measurement.BitmapLruCache
import measurement.Config
import measurement.DelayedTask
import measurement.Flags
import measurement.TriggerRegistrar
import measurement.TriggerUri
import media.HandlerCallback
import media.HandlerTarget
import coil.memory.MemoryCache.Key
import coil.memory.MemoryCache.Value
import memory.CacheEntry
import coil.memory.WeakMemoryCache
import memory.StrongCache
import net.ConnectionOptions
import app.posts.PendingPost
import org.json.JSONObject
import recorder.Recorder
import recorder.RecordingSession
import androidx.camera.video.VideoOutput.SourceState
import recorder.StartEvent
import recorder.SurfaceReleaseListener
import recorder.SurfaceState
import recorder.VideoEncoderJob
import recorder.VideoState
import registry.Registry
import com.facebook.common.memory.PooledByteStreams
import slots.Slot
import tasks.RetryTask
import v4.Logger
import v6.DeviceInfo
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Implements several callback and cache interfaces at once, so a single instance can be registered
 * wherever any one of them is expected; only the methods matching the instance's kind are
 * meaningful.
 */
open class MediaCodecHelper : UserMessagingPlatform.OnConsentFormLoadSuccessListener, Continuation<Any?, Any?>,
    FutureCallback<Any?>, ResultCallback<Any?>, StrongCache, IDebugMetaLoader, h {

    // Selects which of the behaviours bundled in this class an instance serves.
    @JvmField
    val kind: Int

    /**
     * Primary state slot; depending on the constructor it is, for example, an IntArray of
     * positions, a CameraManager, the head PendingPost, the handler map or the TriggerUri.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary state slot paired with first; depending on the constructor it is, for example, the
     * BitmapLruCache, the FullSpanItem list, the tail PendingPost, a cached snapshot map or the
     * TriggerRegistrar.
     */
    @JvmField
    var second: Any? = null

    // Kind 17: the shown ads by request id, and the request-state tracker.
    @Suppress("UNCHECKED_CAST")
    internal val primary get() = first as LinkedHashMap<String, AdFillInfo>
    internal val secondary get() = second as RequestStateTracker

    /**
     * Leaves both slots null, so any method that reads them must only run after they have been
     * assigned directly.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        this.kind = kind
    }

    /**
     * Levels of 40 and above empty the LRU cache. Levels from 10 to 19 halve it, so a cache
     * holding 800 bytes is trimmed to 400. Every other level, including 20 to 39 and anything
     * below 10, leaves the cache unchanged.
     */
    override fun trimMemory(level: Int) {
        val cache = second as BitmapLruCache
        if (level >= 40) {
            cache.evictAll()
            return
        }
        if (10 <= level && level < 20) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    /**
     * A null requestId throws at the !! before the listener is reached, and the failure is always
     * reported with an empty list.
     */
    override fun onRequestFailed(requestId: String?, message: String) {
        (second as AdRequestListener).onFailed(requestId!!, message, emptyList())
    }

    /**
     * An error reply goes out only when the message carried an id, since there is nothing to
     * address otherwise, but the warning is logged in both cases.
     */
    fun replyWithError(id: Any?, reason: String?) {
        if (id != null) {
            MessageReply(this, id).sendError(reason)
        }
        Logger.warn("d", "Handling the message failed with reason: $reason")
    }

    /**
     * The request-to-ad mapping is stored before the listener runs, so it is already present when
     * onFilled is called; a null requestId throws instead.
     */
    override fun onRequestFilled(requestId: String?, adId: String) {
        (first as InterstitialAdManager).adIdMap.put(requestId!!, adId)
        (second as AdRequestListener).onFilled(requestId, emptyList())
    }

    /**
     * Marks every position as -1, the "no entry" value used by the other gap methods, and drops
     * the full-span item list; the array keeps its current length.
     */
    fun clearSlots() {
        val data = first as IntArray?
        if (data != null) {
            Arrays.fill(data, -1)
        }
        second = null
    }

    /**
     * Returns a one-element list holding the asset's properties, or null when the file is missing
     * (logged at INFO), unreadable (ERROR) or malformed (ERROR with the exception).
     */
    override fun loadDebugMeta(): List<Properties>? {
        val logger = second as ILogger
        val assets: AssetManager = (first as Context).assets
        try {
            // use closes the stream on every exit path, including the early return from inside the
            // block.
            BufferedInputStream(assets.open("sentry-debug-meta.properties")).use { stream ->
                val properties = Properties()
                properties.load(stream)
                return Collections.singletonList(properties)
            }
        } catch (e: FileNotFoundException) {
            logger.log(SentryLevel.INFO, "%s file was not found.", "sentry-debug-meta.properties")
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e)
        } catch (e: RuntimeException) {
            logger.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties")
        }
        return null
    }

    /**
     * Clears the cached snapshot before changing the map, so the next snapshot() call builds a
     * fresh copy; both methods lock the same instance, so a snapshot can never see a half-replaced
     * map.
     */
    @Synchronized
    fun replaceEntries(map: Map<*, *>) {
        second = null
        (first as HashMap<Any?, Any?>).clear()
        (first as HashMap<Any?, Any?>).putAll(map)
    }

    /**
     * Only the LRU cache is consulted; entries held only by the weak cache are not found here, and
     * a miss returns null.
     */
    override fun get(key: Key): Value? {
        val entry = (second as BitmapLruCache).get(key) as CacheEntry?
        if (entry != null) {
            return Value(entry.bitmap, entry.extras)
        }
        return null
    }

    /**
     * Appends to a singly linked queue whose head is in first and tail is in second; both are null
     * exactly when the queue is empty.
     */
    @Synchronized
    fun enqueue(node: PendingPost) {
        val tail = second as PendingPost?
        if (tail != null) {
            tail.next = node
            second = node
        } else {
            // A tail of null with a head still present means the empty-queue rule has been broken,
            // so this fails loudly instead of dropping the existing items.
            if (first as PendingPost? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            second = node
            first = node
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Grows the table so that index position is valid, filling new cells with -1. With no array
     * and position 3, it creates an array of max(3, 10) + 1 = 11 cells. With 11 cells and position
     * 30, the length doubles to 22 and then to 44, cells 0 to 10 are copied, and cells 11 to 43
     * are set to -1. When position is already in range, nothing changes.
     */
    fun ensureCapacity(position: Int) {
        val data = first as IntArray?
        if (data == null) {
            val created = IntArray(Math.max(position, 10) + 1)
            first = created
            Arrays.fill(created, -1)
            return
        }
        if (position >= data.size) {
            var length = data.size
            // Doubling stops as soon as the length exceeds position; an empty existing array would
            // never grow here.
            while (length <= position) {
                length *= 2
            }
            val grown = IntArray(length)
            first = grown
            System.arraycopy(data, 0, grown, 0, data.size)
            Arrays.fill(grown, data.size, grown.size, -1)
        }
    }

    /**
     * Bitmaps that fit within the LRU maximum go into the LRU cache. Larger ones are handed to the
     * weak cache, and any older LRU entry under the same key is removed first so get cannot return
     * it. For example, with a maximum of 1000 bytes, a 4000-byte bitmap goes only to the weak
     * cache.
     */
    override fun set(key: Key, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = bitmap.allocationByteCount
        val cache = second as BitmapLruCache
        if (size <= cache.maxSize()) {
            cache.put(key, CacheEntry(bitmap, extras, size))
            return
        }
        cache.remove(key)
        (first as WeakMemoryCache).set(key, bitmap, extras, size)
    }

    /**
     * Converts the platform CameraAccessException into the compat exception type, so callers
     * handle a single type.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristics(cameraId: String): CameraCharacteristics {
        try {
            return (first as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e)
        }
    }

    /**
     * Always returns the immutable empty set, whatever cameras exist.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraIdGroups(): Set<*> {
        return Collections.EMPTY_SET
    }

    /**
     * Builds an unmodifiable copy of the map on first use and caches it in second; later calls
     * return the same object until replaceEntries clears it.
     */
    @Synchronized
    fun snapshot(): Map<*, *> {
        if (second as Map<*, *>? == null) {
            second = Collections.unmodifiableMap(HashMap(first as HashMap<*, *>))
        }
        return second as Map<*, *>
    }

    /**
     * Opens count empty cells at position and moves later entries right. For position 5 and count
     * 2, the entry at 5 moves to 7, cells 5 and 6 become -1, a full-span item at 6 moves to 8, and
     * an item at 4 stays put. Nothing happens when there is no array or position lies past its
     * end.
     */
    fun insertGap(position: Int, count: Int) {
        val data = first as IntArray?
        if (data != null && position < data.size) {
            val end = position + count
            // Makes sure index end exists; this may replace the array, so it is read again from
            // first afterwards.
            ensureCapacity(end)
            val grown = first as IntArray
            // Entries pushed beyond the last cell are dropped, because the copy length stops at
            // the array's end.
            System.arraycopy(grown, position, grown, end, grown.size - position - count)
            Arrays.fill(first as IntArray, position, end, -1)
            val items = second as ArrayList<*>?
            if (items != null) {
                for (index in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<*>)[index] as FullSpanItem
                    val itemPosition = item.mPosition
                    if (itemPosition >= position) {
                        item.mPosition = itemPosition + count
                    }
                }
            }
        }
    }

    /**
     * Shows the loaded consent form on the stored activity, and reports its dismissal to the
     * stored listener.
     */
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        form.show(first as Activity, second as ConsentForm.OnConsentFormDismissedListener)
    }

    /**
     * Kind 5 handles a failed trigger-URI registration and kind 8 a failed video encoder setup;
     * any other kind treats a failure as impossible and throws.
     */
    override fun onFailure(t: Throwable) {
        var pendingRecording: RecordingSession? = null
        when (kind) {
            5 -> {
                val trigger = first as TriggerUri
                val registrar = second as TriggerRegistrar
                // Must run on the registrar's worker thread. Clearing registering lets the next
                // trigger be processed after this failure is handled.
                registrar.checkOnWorkerThread()
                registrar.registering = false
                val host = registrar.owner as AppMeasurementReceiver
                val config: Config = host.config
                val logging = host.logging
                // When the classification flag is off, the error stays type 2, so every failure is
                // retried with a growing delay.
                val classifyErrors = config.isEnabled(null, Flags.classifyTriggerErrors)
                // 1: retriable, 2: retry with growing delay, 3: drop the URI
                var errorType = 2
                // For example, an IllegalStateException whose message contains "Background"
                // becomes type 1 and sets backgroundRestricted, while a SecurityException whose
                // message does not end in READ_DEVICE_CONFIG becomes type 3. A null message keeps
                // type 2.
                if (classifyErrors) {
                    val message = t.message
                    registrar.backgroundRestricted = false
                    if (message != null) {
                        if (t !is IllegalStateException && !message.contains("garbage collected")
                            && t.javaClass.simpleName != "ServiceUnavailableException"
                        ) {
                            if (t is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                                errorType = 3
                            }
                        } else {
                            if (message.contains("Background")) {
                                registrar.backgroundRestricted = true
                            }
                            errorType = 1
                        }
                    }
                }
                // Index 0 takes the retriable branch at the end, index 1 the growing-delay branch,
                // and any other index drops the URI.
                val errorIndex = errorType - 1
                if (errorIndex != 0) {
                    if (errorIndex != 1) {
                        AppMeasurementReceiver.checkReady(logging)
                        logging.errorLog.logWithTwoArgs(
                            AppLogging.safeArg(host.appInfo().appId()),
                            "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                            t
                        )
                        // Even a dropped URI has its source and timestamp saved. The delay is then
                        // reset and the registrar moves on to the next trigger.
                        saveUriSource()
                        registrar.retryDelaySeconds = 1
                        registrar.processNextTrigger()
                    } else {
                        // The trigger goes back on the pending list. When the delay has already
                        // passed the configured maximum, it is reset to 1 and no retry is
                        // scheduled.
                        registrar.pendingTriggers().add(trigger)
                        if (registrar.retryDelaySeconds > (Flags.maxRetryDelay.get(null) as Int)) {
                            registrar.retryDelaySeconds = 1
                            AppMeasurementReceiver.checkReady(logging)
                            logging.warningLog.logWithTwoArgs(
                                AppLogging.safeArg(host.appInfo().appId()),
                                "registerTriggerAsync failed. May try later. App ID, throwable",
                                AppLogging.safeArg(t.toString())
                            )
                        } else {
                            AppMeasurementReceiver.checkReady(logging)
                            logging.warningLog.logWithThreeArgs(
                                AppLogging.safeArg(host.appInfo().appId()),
                                "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                                AppLogging.safeArg(registrar.retryDelaySeconds.toString()),
                                AppLogging.safeArg(t.toString())
                            )
                            val delay = registrar.retryDelaySeconds
                            // The delayed task is created once and reused for every later retry on
                            // this registrar.
                            if (registrar.retryTask == null) {
                                registrar.retryTask = DelayedTask(registrar, host, 1)
                            }
                            // With a delay of 4 seconds, the retry is scheduled 4000 ms out and
                            // the next delay becomes 8, giving the sequence 1, 2, 4, 8 and so on
                            // until the maximum is exceeded.
                            registrar.retryTask.schedule(delay * 1000L)
                            val current = registrar.retryDelaySeconds
                            registrar.retryDelaySeconds = current + current
                        }
                    }
                } else {
                    AppMeasurementReceiver.checkReady(logging)
                    logging.warningLog.logWithTwoArgs(
                        AppLogging.safeArg(host.appInfo().appId()),
                        "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                        AppLogging.safeArg(t.toString())
                    )
                    // Retriable errors re-queue the trigger with the delay reset, but schedule
                    // nothing here.
                    registrar.retryDelaySeconds = 1
                    registrar.pendingTriggers().add(trigger)
                }
                return
            }
            // Setup is retried until retryCount reaches maxRetries. After that, the recorder is
            // moved to the ERROR video state.
            8 -> {
                AppLogger.e("Recorder", "VideoEncoder Setup error: $t", t)
                val job = second as VideoEncoderJob
                val retryCount = job.retryCount
                if (retryCount < job.maxRetries) {
                    job.retryCount = retryCount + 1
                    val retry = RetryTask(this, 8)
                    val executor = job.recorder.sequentialExecutor
                    val delay = Recorder.retryDelayMs
                    val unit = TimeUnit.MILLISECONDS
                    // The delay runs on the main thread, but the retry itself is handed to the
                    // recorder's sequential executor. The resulting future is kept on the job.
                    job.retryFuture = CameraXExecutors.mainThreadExecutor()
                        .schedule({ executor.execute(retry) }, delay, unit)
                } else {
                    val recorder = job.recorder
                    // The decision is made under the recorder lock by state ordinal: ordinals 1
                    // and 2 also take the pending recording, ordinal 0 only records the error, and
                    // ordinals 3 to 7 are treated as impossible.
                    synchronized(recorder.lock) {
                        when (recorder.state.ordinal) {
                            1, 2 -> {
                                pendingRecording = recorder.pendingRecording
                                recorder.pendingRecording = null
                                recorder.setStatusCode(-1)
                                recorder.setVideoState(VideoState.ERROR)
                            }
                            0 -> {
                                recorder.setStatusCode(-1)
                                recorder.setVideoState(VideoState.ERROR)
                            }
                            3, 4, 5, 6, 7 -> throw AssertionError(
                                "Encountered encoder setup error while in unexpected state "
                                        + recorder.state + ": " + t
                            )
                            else -> {}
                        }
                    }
                    // The pending recording is finished with code 7 after the lock is released, so
                    // finishRecording never runs while the recorder lock is held.
                    if (pendingRecording != null) {
                        recorder.finishRecording(pendingRecording!!, 7, t)
                    }
                }
                return
            }
            else -> throw IllegalStateException("Future should never fail. Did it get completed by GC?", t)
        }
    }

    /**
     * Kind 5 completes a trigger registration and kind 8 installs a newly created video encoder.
     * Any other kind releases the stored Surface and then the SurfaceTexture, ignoring the result.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> {
                val registrar = second as TriggerRegistrar
                registrar.checkOnWorkerThread()
                // On success, the source is persisted, the registering flag and retry delay are
                // reset, and the next queued trigger is started.
                saveUriSource()
                registrar.registering = false
                registrar.retryDelaySeconds = 1
                val logging = (registrar.owner as AppMeasurementReceiver).logging
                AppMeasurementReceiver.checkReady(logging)
                logging.infoLog.logWithArg((first as TriggerUri).uri, "Successfully registered trigger URI")
                registrar.processNextTrigger()
                return
            }
            8 -> {
                val encoder = result as Encoder?
                AppLogger.d("Recorder", "VideoEncoder is created. $encoder")
                if (encoder != null) {
                    // The encoder must belong to the recorder's current session, and no encoder
                    // may already be installed; checkState throws IllegalStateException otherwise.
                    val sameSession = (second as VideoEncoderJob).recorder.encoderSession === first as ServiceHolder
                    var recordingToStart: RecordingSession? = null
                    Preconditions.checkState(sameSession, null)
                    Preconditions.checkState((second as VideoEncoderJob).recorder.videoEncoder == null, null)
                    val recorder = (second as VideoEncoderJob).recorder
                    val session = first as ServiceHolder
                    val executor = recorder.sequentialExecutor
                    recorder.videoEncoder = session.encoder as EncoderImpl
                    (recorder.videoEncoder.input as EncoderInput).activate()
                    val format: MediaFormat = recorder.videoEncoder.mediaFormat
                    if (format.containsKey("bitrate")) {
                        format.getInteger("bitrate")
                    }
                    // The encoder's surface is passed on only when the session is READY; in any
                    // other state the recorder is told the surface is null.
                    val surface: Surface? = if (session.state as SurfaceState != SurfaceState.READY) {
                        null
                    } else {
                        session.surface as Surface
                    }
                    recorder.videoSurface = surface
                    recorder.onSurfaceChanged(surface)
                    val listener = SurfaceReleaseListener(recorder)
                    session.listenerExecutor = executor
                    session.surfaceListener = listener
                    // The release callback runs on the recorder's sequential executor. Because the
                    // future is wrapped as non-cancellation-propagating, cancelling the wrapper
                    // does not cancel the session's own release future.
                    Futures.addCallback(
                        Futures.nonCancellationPropagating(session.releaseFuture as ListenableFuture<*>),
                        ReleaseCallback(recorder, session),
                        executor
                    )
                    val activeRecorder = (second as VideoEncoderJob).recorder
                    var finishedRecording: RecordingSession? = null
                    var error: RuntimeException? = null
                    var paused = false
                    var errorCode = 0
                    var startEncoder = false
                    // Which of three follow-up actions to take is decided under the lock, but all
                    // of them run after the lock is released.
                    synchronized(activeRecorder.lock) {
                        when (activeRecorder.state.ordinal) {
                            0 -> activeRecorder.setVideoState(VideoState.IDLING)
                            1, 2 -> {
                                paused = activeRecorder.state.ordinal == 2
                                if (activeRecorder.activeRecording == null) {
                                    // If no recording is active and the source is inactive, the
                                    // pending recording is finished with sourceInactiveError and
                                    // code 4, and the recorder is reset.
                                    if (activeRecorder.sourceState == SourceState.INACTIVE) {
                                        finishedRecording = activeRecorder.pendingRecording
                                        activeRecorder.pendingRecording = null
                                        activeRecorder.reset()
                                        error = Recorder.sourceInactiveError
                                        errorCode = 4
                                    } else {
                                        recordingToStart = activeRecorder.takePendingRecording(activeRecorder.state)
                                    }
                                }
                            }
                            3, 7 -> throw AssertionError(
                                "Incorrectly invoke onConfigured() in state " + activeRecorder.state
                            )
                            // Ordinals 4 and 5 require a persistent recording to be in progress;
                            // it continues on the new encoder, and ordinal 5 means it resumes
                            // paused.
                            4, 5 -> {
                                paused = activeRecorder.state.ordinal == 5
                                Preconditions.checkState(
                                    activeRecorder.hasPersistentRecording(),
                                    "Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording"
                                )
                                startEncoder = true
                            }
                            6 -> if (!activeRecorder.awaitingNewSurface) {
                                throw AssertionError("Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.")
                            }
                            8 -> AppLogger.w(
                                "Recorder",
                                "onConfigured() was invoked when the Recorder had encountered error"
                            )
                            else -> {}
                        }
                    }
                    // At most one action runs: restarting the encoder takes priority, then
                    // starting the pending recording, then finishing it with an error.
                    if (startEncoder) {
                        activeRecorder.prepareRecording(activeRecorder.inProgressRecording, true)
                        activeRecorder.videoEncoder.start()
                        // The pending start event is sent only once, carrying the output options
                        // and a status snapshot, and the flag is then cleared.
                        if (activeRecorder.pendingStartEvent) {
                            val inProgress = activeRecorder.inProgressRecording
                            val options = inProgress.outputOptions
                            val stats = activeRecorder.statusSnapshot()
                            inProgress.updateEvent(StartEvent(options, stats))
                            activeRecorder.pendingStartEvent = false
                        }
                        if (paused) {
                            activeRecorder.videoEncoder.pause()
                        }
                    } else if (recordingToStart != null) {
                        activeRecorder.startRecording(recordingToStart!!, paused)
                    } else if (finishedRecording != null) {
                        activeRecorder.finishRecording(finishedRecording!!, errorCode, error)
                    }
                }
                return
            }
            else -> {
                (first as Surface).release()
                (second as SurfaceTexture).release()
                return
            }
        }
    }

    /**
     * Removes count cells at position and moves later entries left. For position 5 and count 2,
     * the entry at 7 moves to 5, the last two cells become -1, full-span items at 5 or 6 are
     * removed, and an item at 9 moves to 7.
     */
    fun removeGap(position: Int, count: Int) {
        val data = first as IntArray?
        if (data != null && position < data.size) {
            val end = position + count
            ensureCapacity(end)
            val grown = first as IntArray
            System.arraycopy(grown, end, grown, position, grown.size - position - count)
            val shifted = first as IntArray
            Arrays.fill(shifted, shifted.size - count, shifted.size, -1)
            val items = second as ArrayList<*>?
            if (items != null) {
                // Iterating from the end keeps indices valid while removeAt shrinks the list.
                for (index in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<*>)[index] as FullSpanItem
                    val itemPosition = item.mPosition
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            (second as ArrayList<*>).removeAt(index)
                        } else {
                            item.mPosition = itemPosition - count
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes one JSON message: its version must be 2, its method must have a registered handler,
     * and a message without an id is treated as a notification rather than a request. Any
     * exception, including malformed JSON, is logged and swallowed.
     */
    fun callImplementation(message: String) {
        try {
            val json = JSONObject(message)
            val version = json.optInt("version")
            val methodName = json.optString("method", null)
            val id = json.opt("id")
            val params = json.opt("params")
            // optInt yields 0 when version is missing. A wrong version is only logged, with no
            // error reply, even when the message has an id.
            if (version != 2) {
                Logger.warn("d", "Message with incompatible or missing version of protocol received: $version")
                return
            }
            if (methodName == null) {
                replyWithError(id, "No method provided")
                return
            }
            // Handlers are looked up by exact method name in the map passed to the messaging
            // constructor.
            val handler = (first as LinkedHashMap<*, *>)[methodName] as RequestHandler?
            if (handler == null) {
                replyWithError(id, "No request handler for method: " + methodName)
                return
            }
            if (id == null) {
                handler.onNotification()
                return
            }
            // Only requests receive the params and a reply object bound to their id.
            handler.onRequest(params, MessageReply(this, id))
            return
        } catch (e: Exception) {
            Logger.error("d", "Handling the message failed", e)
            return
        }
    }

    /**
     * A result code of 0 delivers the typeface; any other code is passed on as the failure reason.
     * Both callbacks run on the stored executor, never on the calling thread.
     */
    fun dispatchResult(result: TypefaceResult) {
        val executor = second as Executor
        val callback = first as FontRequestCallback
        val resultCode = result.mResult
        if (resultCode == 0) {
            val typeface: Typeface = result.mTypeface
            executor.execute { callback.onTypefaceRetrieved(typeface) }
            return
        }
        executor.execute { callback.onTypefaceRequestFailed(resultCode) }
    }

    /**
     * The state callback is wrapped so the platform calls it through the given executor, and the
     * compat handler is passed to the platform.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun openCamera(cameraId: String, executor: Executor, callback: CameraDevice.StateCallback) {
        val wrapper = StateCallbackExecutorWrapper(executor, callback)
        val state = second as CameraManagerCompatParamsApi21
        try {
            (first as CameraManager).openCamera(cameraId, wrapper, state.mCompatHandler)
            return
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e)
        }
    }

    /**
     * Removes and returns the head without blocking, or returns null when the queue is empty. When
     * the last item leaves, the tail is cleared too, which keeps the invariant that enqueue
     * checks.
     */
    @Synchronized
    fun poll(): PendingPost? {
        val head = first as PendingPost?
        if (head != null) {
            first = head.next
            if (first == null) {
                second = null
            }
        }
        return head
    }

    /**
     * On success, the client call is issued and chained on the executor. A failed input task is
     * passed through as a failure.
     */
    override fun then(task: Task<Any?>): Any? {
        val client = first as ApiClient
        val executor = second as Executor
        if (task.isSuccessful) {
            val result = task.result as ClientResult
            // Checking disposed and issuing the call under client.lock keeps the two from
            // interleaving with other code that holds that lock.
            val failedTask = synchronized(client.lock) {
                if (!client.disposed) {
                    val builder = CallBuilder.builder()
                    builder.features = arrayOf<Feature>(ApiFeatures.PRIMARY)
                    builder.methodKey = 29822
                    builder.call = CallHandler(client, 2)
                    return client.execute(0, builder.build()).continueWithTask(executor, CallbackWrapper(result, 8))
                }
                // A disposed client releases the result itself, since no call will take it over,
                // and the chain fails with "dispose() called".
                result.release()
                Tasks.forException<Any?>(IllegalStateException("dispose() called"))
            }
            return failedTask
        }
        return TaskUtil.propagateFailure(task)
    }

    /**
     * Keeps one wrapper per listener, so registering the same listener again reuses the first
     * wrapper and its original executor.
     */
    fun registerAvailabilityCallback(executor: Executor, listener: CameraManager.AvailabilityCallback) {
        val state = second as CameraManagerCompatParamsApi21
        var wrapper: AvailabilityCallbackExecutorWrapper?
        synchronized(state.mWrapperMap) {
            wrapper = state.mWrapperMap.get(listener) as AvailabilityCallbackExecutorWrapper?
            if (wrapper == null) {
                wrapper = AvailabilityCallbackExecutorWrapper(executor, listener)
                state.mWrapperMap.put(listener, wrapper)
            }
        }
        (first as CameraManager).registerAvailabilityCallback(wrapper!!, state.mCompatHandler)
    }

    /**
     * A null callback, or one that was never registered, finds no wrapper and unregisters nothing.
     */
    fun unregisterAvailabilityCallback(callback: CameraManager.AvailabilityCallback?) {
        val wrapper: AvailabilityCallbackExecutorWrapper?
        if (callback != null) {
            val state = second as CameraManagerCompatParamsApi21
            wrapper = synchronized(state.mWrapperMap) {
                state.mWrapperMap.remove(callback) as AvailabilityCallbackExecutorWrapper?
            }
        } else {
            wrapper = null
        }
        // The wrapper is marked disabled (under its own lock) before the platform unregistration.
        if (wrapper != null) {
            wrapper.setDisabled()
        }
        wrapper?.let { (first as CameraManager).unregisterAvailabilityCallback(it) }
    }

    // Records the trigger's source and timestamp and persists all known URI sources.
    fun saveUriSource() {
        val host = (second as TriggerRegistrar).owner as AppMeasurementReceiver
        val store = host.store
        AppMeasurementReceiver.checkInitialized(store)
        val sources = store.uriSources()
        val trigger = first as TriggerUri
        // put replaces any earlier timestamp for the same source, so each source keeps only its
        // latest trigger time.
        sources.put(trigger.source, trigger.timestamp)
        val targetStore = host.store
        AppMeasurementReceiver.checkInitialized(targetStore)
        // Source ids and timestamps are written as two parallel arrays in the map's index order,
        // so index i in one array matches index i in the other.
        val sourceIds = IntArray(sources.size())
        val timestamps = LongArray(sources.size())
        for (index in 0 until sources.size()) {
            sourceIds[index] = sources.keyAt(index)
            timestamps[index] = sources.valueAt(index) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sourceIds)
        bundle.putLongArray("uriTimestamps", timestamps)
        targetStore.triggerUriSources.set(bundle)
    }

    /**
     * Stores both arguments in the slots unchanged.
     */
    constructor(firstArg: Any?, kind: Int, secondArg: Any?) {
        this.kind = kind
        this.first = firstArg
        this.second = secondArg
    }

    /**
     * Stores the two arguments in reverse order: secondArg goes into first and firstArg into
     * second.
     */
    constructor(firstArg: Any?, kind: Int, secondArg: Any?, @Suppress("UNUSED_PARAMETER") swapped: Boolean) {
        this.kind = kind
        this.first = secondArg
        this.second = firstArg
    }

    /**
     * Kind 17 starts with an empty ad map and keeps the given request-state tracker.
     */
    internal constructor(requestStateHolder: RequestStateTracker) {
        this.kind = 17
        this.second = requestStateHolder
        this.first = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Kind 0 keeps the handler map and opens a websocket to the settings host. The scheme is wss
     * when the host ends in ":443" and ws otherwise. The path is /message, with device, app and
     * clientid query parameters.
     */
    constructor(clientId: String, settings: MessagingSettings, handlers: LinkedHashMap<*, *>, options: ConnectionOptions) {
        this.kind = 0
        this.first = handlers
        val builder = Uri.Builder()
        val host = settings.host()
        @Suppress("UNUSED_VARIABLE")
        val registry: ConcurrentHashMap<*, *> = Registry.entries
        val url = builder.scheme(if (host.endsWith(":443", false)) "wss" else "ws").encodedAuthority(settings.host())
            .appendPath("message").appendQueryParameter("device", DeviceInfo.deviceId())
            .appendQueryParameter("app", settings.appId)
            .appendQueryParameter("clientid", clientId).build().toString()
        // This instance is handed to the socket client, which ties the socket to this router.
        this.second = WebSocketClient(url, this, options)
    }

    constructor(decoder: Decoder, pooledByteStreams: PooledByteStreams) {
        this.kind = 19
        this.first = decoder
        this.second = pooledByteStreams
    }

    /**
     * Keeps the application context when one exists, so a short-lived context passed in is not
     * held.
     */
    constructor(context: Context, logger: ILogger) {
        this.kind = 14
        val applicationContext = context.applicationContext
        this.first = applicationContext ?: context
        this.second = logger
    }

    /**
     * The camera system service is stored as-is; the nullable cast allows null here.
     */
    constructor(context: Context, state: CameraManagerCompatParamsApi21) {
        this.kind = 21
        this.first = context.getSystemService("camera") as CameraManager?
        this.second = state
    }

    /**
     * Kind 11: the weak cache is kept in first so set can hand oversized bitmaps to it directly.
     */
    internal constructor(maxSize: Int, pool: WeakMemoryCache) {
        this.kind = 11
        this.first = pool
        // The LRU cache is created with the weak cache that takes the entries it drops.
        this.second = BitmapLruCache(maxSize, pool)
    }

    /**
     * Kinds 13, 16 and 18 each get their own containers. Every other kind gets a four-cell
     * IntArray and two fresh Slot objects.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                first = ArrayList<Any?>()
                second = ArrayList<Any?>()
                return
            }
            16 -> {
                first = DeferredRunner()
                second = DeferredRunner()
                return
            }
            18 -> {
                first = HashMap<Any?, Any?>()
                return
            }
            else -> {
                first = IntArray(4)
                val slots = arrayOfNulls<Slot>(2)
                second = slots
                slots[0] = Slot()
                slots[1] = Slot()
                return
            }
        }
    }

    /**
     * Kind 9: the handler posts to the given looper, and its callback is bound to this instance,
     * with the target kept in second.
     */
    constructor(target: HandlerTarget, looper: Looper) {
        this.kind = 9
        this.second = target
        this.first = Handler(looper, HandlerCallback(this, 0))
    }

    companion object {
        /**
         * Matches the kind that the messaging constructor assigns.
         */
        const val DEFAULT_KIND = 0
    }
}
