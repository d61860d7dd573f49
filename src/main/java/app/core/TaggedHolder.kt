/*
 * Gives one class many unrelated roles: each constructor sets a fixed kind and fills three untyped
 * slots, and each method casts those slots to the types its role needs, so calling a method on a
 * holder built for a different role throws ClassCastException. The roles include an atomic file
 * writer, a connectivity observer, cached encoder-profile providers, Room tag queries and inserts,
 * image option building, a progress scheduler, sorted parallel lists, an extractor and track
 * wrapper, and key builders. The slots are the only shared state. Some roles need calls in order:
 * startWrite before commitWrite or abortWrite, and readFromExtractors before getLength returns
 * anything but -1. A kind-10 holder reads the slots of the holder it wraps.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.core

import app.task.FileNameBuilder

import androidx.camera.core.Logger

import ads.core.Durations

import ads.client.AdRequestInfo
import ads.client.ClientContext

import ads.engine.LoadState
import ads.js.EngineState
import ads.util.AdsLog

import app.render.AppMeasurementReceiver
import app.render.EventDispatcher2
import app.render.MeasurementFlags
import app.render.UploadResultListener
import app.render.UploadRow
import app.render.UploadStatus
import app.render.UploadStatusRecord

import app.tasks.DispatchRunnable
import app.tasks.ProgressRunnable

import callbacks.Listener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import dao.InsertAdapter
import dao.SharedStatement
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.model.WorkTag
import androidx.camera.video.internal.encoder.VideoEncoderInfo
import androidx.camera.video.internal.encoder.VideoEncoderInfoImpl
import coil.ImageLoader
import coil.network.NetworkObserver
import coil.util.HardwareBitmapService
import coil.util.SystemCallbacks
import coil.util.VALID_TRANSFORMATION_CONFIGS
import coil.util.allowInexactSize
import coil.util.isHardware
import playback.ProgressListener
import playback.ScheduledUpdate
import playback.UpdateRunnable
import androidx.camera.core.impl.Quirks
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.Options
import scheduling.Scheduler
import coil.size.Dimension
import coil.size.Scale
import coil.target.ViewTarget
import timing.Interval

import android.database.Cursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Rational
import android.util.Size
import android.util.SparseArray

import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.camera.core.impl.EncoderProfilesProxy.ImmutableEncoderProfilesProxy
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy
import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk
import androidx.media3.common.Player
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.internal.ads.Bh
import com.google.android.gms.internal.ads.C0_2
import com.google.android.gms.internal.ads.Ct
import com.google.android.gms.internal.ads.De_2
import com.google.android.gms.internal.ads.Hr
import com.google.android.gms.internal.ads.JA
import com.google.android.gms.internal.ads.J_2
import com.google.android.gms.internal.ads.K7_2
import com.google.android.gms.internal.ads.Kr
import com.google.android.gms.internal.ads.Nu
import com.google.android.gms.internal.ads.O_2
import com.google.android.gms.internal.ads.Oo
import com.google.android.gms.internal.ads.Pr
import com.google.android.gms.internal.ads.Py
import com.google.android.gms.internal.ads.Q_2
import com.google.android.gms.internal.ads.Qu
import com.google.android.gms.internal.ads.Ry
import com.google.android.gms.internal.ads.S1_2
import com.google.android.gms.internal.ads.S_2
import com.google.android.gms.internal.ads.U1_2
import com.google.android.gms.internal.ads.V5_2
import com.google.android.gms.internal.ads.Ve_2
import com.google.android.gms.internal.ads.Xt
import com.google.android.gms.internal.ads.Y5_2
import com.google.android.gms.internal.ads.Zu
import com.google.android.gms.internal.ads.aa_2
import com.google.android.gms.internal.ads.av
import com.google.android.gms.internal.ads.bt
import com.google.android.gms.internal.ads.c0_2
import com.google.android.gms.internal.ads.cl_2
import com.google.android.gms.internal.ads.co
import com.google.android.gms.internal.ads.i0
import com.google.android.gms.internal.ads.iw
import com.google.android.gms.internal.ads.jx
import com.google.android.gms.internal.ads.kw
import com.google.android.gms.internal.ads.l7_2
import com.google.android.gms.internal.ads.lx
import com.google.android.gms.internal.ads.nx
import com.google.android.gms.internal.ads.ok
import com.google.android.gms.internal.ads.q7_2
import com.google.android.gms.internal.ads.R3
import com.google.android.gms.internal.ads.qG
import com.google.android.gms.internal.ads.rw
import com.google.android.gms.internal.ads.v1_2
import com.google.android.gms.internal.ads.vd_2
import com.google.android.gms.internal.ads.vy
import com.google.android.gms.internal.ads.wd_2
import com.google.android.gms.internal.ads.xd
import com.google.android.gms.internal.ads.yw
import com.google.common.util.concurrent.ListenableFuture

import io.sentry.android.replay.capture.d_2

import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

/**
 * Multi-purpose holder whose behaviour depends on [kind]; the three slots hold kind-specific state.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class TaggedHolder : UploadResultListener, EncoderProfilesProvider, NetworkObserver, Q_2, Listener, xd, Ve_2 {
    /**
     * Fixed at construction; hasProfile, getAll and finalize branch on it. Several constructors
     * hardcode it, and the others take it from the caller.
     */
    @JvmField
    val kind: Int
    /**
     * The meaning of the three slots depends on which constructor ran; no method checks kind
     * before casting them.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    /**
     * The marker byte only picks this overload; all three slots start null.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        this.primary = null
        this.secondary = null
        this.tertiary = null
    }

    /**
     * The argument order differs from the slot order: the second argument goes into tertiary and
     * the third into primary.
     */
    constructor(kind: Int, tertiary: Any?, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * The slots keep their null initialisers.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * secondary and tertiary start null, so the first readFromExtractors call selects an
     * extractor, and getLength returns -1 until then.
     */
    constructor(extractorsFactory: S_2) {
        this.kind = 23
        this.primary = extractorsFactory
    }

    /**
     * startRequest casts primary to this loader and passes secondary as the name.
     */
    constructor(loader: Bh, name: String?) {
        this.kind = 19
        this.primary = loader
        this.secondary = name
    }

    constructor(primary: Any?, kind: Int, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * The SparseArray caches wrapped tracks by id for k, so asking for the same id twice returns
     * the same wrapper.
     */
    constructor(output: Q_2, trackFactory: S1_2) {
        this.kind = 13
        this.primary = output
        this.secondary = trackFactory
        this.tertiary = SparseArray<U1_2>()
    }

    /**
     * buildRequestOptions reads secondary for online state and tertiary for the hardware-bitmap
     * check.
     */
    internal constructor(imageLoader: ImageLoader, callbacks: SystemCallbacks) {
        this.kind = 24
        this.primary = imageLoader
        this.secondary = callbacks
        // Pick the hardware bitmap service for this API level: SDK 26 and 27 limit file
        // descriptors, later levels allow hardware bitmaps, and below 26 or on blocked devices
        // they are never used.
        this.tertiary = HardwareBitmapService(null)
    }

    /**
     * getTags and insertTags use primary as the database and secondary as the insert adapter.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.primary = database
        this.secondary = InsertAdapter(database, 7, false)
        this.tertiary = SharedStatement(database, 17)
    }

    /**
     * tertiary caches one result per quality, null included, so each quality queries the wrapped
     * provider at most once.
     */
    constructor(provider: EncoderProfilesProvider, quirks: Quirks) {
        this.kind = 25
        this.tertiary = HashMap<Int, EncoderProfilesProxy?>()
        this.primary = provider
        this.secondary = quirks
    }

    /**
     * Sibling files come from the base path: a base of "/data/x.json" gives "/data/x.json.new" for
     * writes in progress and "/data/x.json.bak" as the backup.
     */
    constructor(baseFile: File) {
        this.kind = 5
        this.primary = baseFile
        this.secondary = File(baseFile.path + ".new")
        this.tertiary = File(baseFile.path + ".bak")
    }

    /**
     * The callback is registered here, so each holder stays registered until shutdown unregisters
     * it.
     */
    internal constructor(connectivityManager: ConnectivityManager, callbacks: NetworkObserver.Listener) {
        this.kind = 12
        this.primary = connectivityManager
        this.secondary = callbacks
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = updateConnectivity(this@TaggedHolder, network, true)

            override fun onLost(network: Network) = updateConnectivity(this@TaggedHolder, network, false)
        }
        this.tertiary = callback
        // The request requires NET_CAPABILITY_INTERNET, so only such networks report to the
        // callback.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback
        )
    }

    /**
     * The wrapped holder must have the kind-25 layout, because getHdrProfiles calls its hasProfile
     * and getVideoProfiles. FINDER is later used to check that an encoder supports the derived HDR
     * profile.
     */
    constructor(provider: TaggedHolder) {
        this.kind = 10
        this.tertiary = HashMap<Int, EncoderProfilesProxy?>()
        this.primary = provider
        this.secondary = VideoEncoderInfoImpl.FINDER
    }

    /**
     * primary starts as an empty AtomicReference, and both arguments are kept in the other two
     * slots.
     */
    constructor(first: d_2, second: d_2) {
        this.kind = 28
        this.secondary = first
        this.tertiary = second
        this.primary = AtomicReference<Any?>(null)
    }

    /**
     * For kinds 3, 6 and 8 this fills the slots; any other kind gets only empty lists.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // secondary maps player ids to ScheduledUpdate entries, which registerPlayerListener
            // replaces and cancels.
            3 -> {
                primary = Scheduler("progress-scheduler", 1)
                secondary = LinkedHashMap<Any?, Any?>()
                tertiary = LinkedHashMap<Any?, Any?>()
            }
            // These are parallel lists for insertSorted: names in primary, secondary keys in
            // secondary and primary keys in tertiary. Equal indexes describe one entry.
            6 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
                tertiary = ArrayList<Any?>()
            }
            // The thread is started before its looper is taken for the Handler, and the coroutine
            // scope dispatches onto that same thread. finalize quits it.
            8 -> {
                val thread = HandlerThread("example/VisionCamera.video")
                primary = thread
                thread.start()
                val handler = Handler(thread.looper)
                secondary = handler
                tertiary = CoroutineScope(handler.asCoroutineDispatcher("example/VisionCamera.video"))
            }
            else -> {
                // primary and secondary share one immutable empty list, and tertiary stays null.
                primary = Collections.EMPTY_LIST
                secondary = primary
            }
        }
    }

    companion object {
        /**
         * Invoked when the provided [Network] has either gained or lost the [NetworkCapabilities.NET_CAPABILITY_INTERNET]
         * capability.
         * */
        @JvmStatic
        fun updateConnectivity(holder: TaggedHolder, network: Network?, isOnline: Boolean) {
            // primary must be the ConnectivityManager from the kind-12 constructor.
            val connectivityManager = holder.primary as ConnectivityManager
            // The changed network counts as online or offline by the isOnline flag rather than by
            // a capability query. Every other network counts if it reports INTERNET. Example:
            // Wi-Fi is lost (false), but cellular still has INTERNET, so anyOnline is true.
            val anyOnline = connectivityManager.allNetworks.any { candidate ->
                if (candidate == network) {
                    isOnline
                } else {
                    val capabilities = connectivityManager.getNetworkCapabilities(candidate)
                    capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
            // Once the loader reference is cleared, the listener unregisters the network callback
            // instead of updating state.
            (holder.secondary as NetworkObserver.Listener).onConnectivityChange(anyOnline)
        }

        @JvmStatic
        fun errorResult(request: ImageRequest, error: Throwable): ErrorResult {
            // The result carries no drawable, only the request and the error.
            return ErrorResult(null, request, error)
        }

        /**
         * Non-hardware configs are always allowed. A hardware config is refused when the request
         * forbids it. It is allowed when the target is not a ViewTarget, and otherwise only when
         * the view is detached or hardware accelerated. Example: an attached view that is not
         * accelerated returns false.
         */
        @JvmStatic
        fun canUseHardware(request: ImageRequest, config: Bitmap.Config): Boolean {
            if (!config.isHardware) {
                return true
            }

            if (!request.allowHardware) {
                return false
            }

            val target = request.target as? ViewTarget<*> ?: return true
            val view = target.view
            return !view.isAttachedToWindow || view.isHardwareAccelerated
        }

        /**
         * A directory at the destination is deleted first, which fails for a non-empty one.
         * Failures are logged, not thrown, so callers cannot tell whether the rename happened.
         */
        @JvmStatic
        fun replaceFile(from: File, to: File) {
            if (to.isDirectory && !to.delete()) {
                Log.e("AtomicFile", "Failed to delete file which is a directory $to")
            }
            if (!from.renameTo(to)) {
                Log.e("AtomicFile", "Failed to rename $from to $to")
            }
        }
    }

    /**
     * The method is synchronized, and tertiary is reset to null before each request is handed to
     * the loader in primary with the name in secondary.
     */
    @Synchronized
    fun startRequest(request: AdRequestInfo?, i: Int) {
        tertiary = null
        val oo = Oo(i)

        val cl = cl_2(this, 10)

        (primary as Bh).e(request, secondary as String?, oo, cl)
    }

    /**
     * The input is stored in tertiary before anything else, so getLength follows the newest input
     * even when an extractor is already chosen. In that case the method returns early without
     * calling g on the output again.
     */
    fun readFromExtractors(reader: yw?, uri: Uri?, map: Map<*, *>?, position: Long, length: Long, output: qG?) {
        val input = J_2(reader, position, length)
        tertiary = input

        if ((secondary as O_2?) != null) {
            return
        }

        // With exactly one candidate the sniffing loop is skipped and that extractor is taken
        // directly.
        val extractors = (primary as S_2).d(uri, map)
        val count = extractors.size
        Xt.j(count, "expectedSize")
        val sniffFailures = Nu<Any?>(count)
        if (count != 1) {
            // Sniff each extractor in turn; the first that recognises the input is kept.
            for (extractor in extractors) {
                try {
                    if (extractor.f(input)) {
                        secondary = extractor
                        // The input's f field is reset to 0 after each sniff, whether it matched
                        // or not, so the next extractor or the chosen one starts from the same
                        // state.
                        input.f = 0
                        break
                    }
                    // For each extractor that does not match, an entry is gathered into
                    // sniffFailures for the exception thrown if none matches.
                    sniffFailures.c(extractor.E1())
                } catch (e: EOFException) {
                    // Ran out of input while sniffing; move on to the next extractor.
                } catch (e: Throwable) {
                    // Any other exception ends the search and is rethrown after the same reset.
                    bt.d0((secondary as O_2?) != null || input.d == position)
                    input.f = 0
                    throw e
                }
                bt.d0((secondary as O_2?) != null || input.d == position)
                input.f = 0
            }

            // No extractor matched, so the method throws with a message that lists the candidates'
            // names.
            if ((secondary as O_2?) == null) {
                val extractorList = Qu.o(extractors)
                val nameFunction = v1_2(23)
                val names = (if (extractorList != null) Zu(extractorList, nameFunction) else av(extractorList, nameFunction)).iterator()
                val sb = StringBuilder()
                Ct.F(sb, names, ", ")
                val message = FileNameBuilder.concat(
                    "None of the available extractors (",
                    sb.toString(), ") could read the stream."
                )
                val failures = sniffFailures.f()
                val exception = C0_2(message, null, false, 1)
                Qu.n(failures)
                throw exception
            }
        } else {
            // The single candidate is used without calling its sniff method.
            secondary = extractors[0]
        }

        (secondary as O_2).g(output)
    }

    /**
     * If a backup exists, it is restored over the base file before writing, so the base holds that
     * backup's content. The stream always writes the ".new" file.
     */
    @Throws(IOException::class)
    fun startWrite(): FileOutputStream {
        val newFile = secondary as File
        val backupFile: File = tertiary as File
        if (backupFile.exists()) {
            replaceFile(backupFile, primary as File)
        }
        try {
            // If opening fails, the parent directories are created and the open is tried once
            // more. mkdirs returning false, including when the directories already exist, ends in
            // an IOException.
            return FileOutputStream(newFile)
        } catch (unused: FileNotFoundException) {
            if (!newFile.parentFile!!.mkdirs()) {
                throw IOException("Failed to create directory for $newFile")
            }
            try {
                return FileOutputStream(newFile)
            } catch (e: FileNotFoundException) {
                throw IOException("Failed to create new file $newFile", e)
            }
        }
    }

    /**
     * A null stream does nothing. Otherwise the file is synced and closed, with errors only
     * logged, and then ".new" is renamed over the base even if the sync failed.
     */
    fun commitWrite(stream: FileOutputStream?) {
        if (stream == null) {
            return
        }
        try {
            stream.fd.sync()
        } catch (e: IOException) {
            Log.e("AtomicFile", "Failed to sync file output stream")
        }
        try {
            stream.close()
        } catch (e2: IOException) {
            Log.e("AtomicFile", "Failed to close file output stream", e2)
        }
        replaceFile(secondary as File, primary as File)
    }

    /**
     * With a null stream nothing happens and any ".new" file stays. Otherwise it is synced, closed
     * and deleted, and the base file is left untouched.
     */
    fun abortWrite(stream: FileOutputStream?) {
        val newFile = secondary as File
        if (stream != null) {
            try {
                stream.fd.sync()
            } catch (unused: IOException) {
                Log.e("AtomicFile", "Failed to sync file output stream")
            }
            try {
                stream.close()
            } catch (e: IOException) {
                Log.e("AtomicFile", "Failed to close file output stream", e)
            }
            if (!newFile.delete()) {
                Log.e("AtomicFile", "Failed to delete new file $newFile")
            }
        }
    }

    override fun C(i: Int) {}

    /**
     * When the flag from ClientContext is true, a load with loaded false is reported on result
     * with an error that carries the code, description and URL. When the flag is false, every call
     * takes the same path as a successful load, whatever loaded is.
     */
    override fun U(description: String?, errorCode: Int, failingUrl: String?, loaded: Boolean) {
        val adLoader = primary as ok
        val videoView = secondary as De_2
        val result: Y5_2 = tertiary as Y5_2

        val videoState = adLoader.a

        if ((ClientContext.instance.flags.a(q7_2.R3) as Boolean)) {
            if (loaded) {
                val listener = videoState.a
                if (listener != null && videoView.Q1() != null) {
                    videoView.Q1().H5(listener)
                }
                result.c()
            } else {
                result.b(
                    co(
                        1,
                        "Native Video WebView failed to load. Error code: $errorCode, Description: $description, Failing URL: $failingUrl"
                    )
                )
            }
        } else {
            val listener = videoState.a
            if (listener != null && videoView.Q1() != null) {
                videoView.Q1().H5(listener)
            }
            result.c()
        }
    }

    /**
     * This must run on the dispatcher's worker thread, as checked here.
     */
    override fun onUploadResult(status: Int, error: Throwable?, body: ByteArray?) {
        val result: UploadStatus
        val dispatcher = primary as EventDispatcher2
        dispatcher.checkOnWorkerThread()
        val row = tertiary as UploadRow

        // Only 200, 204 and 304 with no exception count as success; a 200 with an exception is a
        // failure.
        if ((status == 200 || status == 204 || status == 304) && error == null) {
            val log = (dispatcher.receiver as AppMeasurementReceiver).log
            AppMeasurementReceiver.checkInitialized(log)
            log.verbose.log(row.rowId, "[sgtm] Upload succeeded for row_id")
            result = UploadStatus.SUCCESS
        } else {
            val log = (dispatcher.receiver as AppMeasurementReceiver).log
            AppMeasurementReceiver.checkInitialized(log)
            log.warning.logWithValues(row.rowId, "[sgtm] Upload failed for row_id. response, exception", status, error)
            // Failed statuses found in the comma-separated flag list become BACKOFF. Example: with
            // "429,503", status 503 is BACKOFF and 500 is FAILURE.
            val backoffCodes = MeasurementFlags.backoffStatusCodes.get(null) as String
            result = if (backoffCodes.split(",").contains(status.toString())) {
                UploadStatus.BACKOFF
            } else {
                UploadStatus.FAILURE
            }
        }

        val results = secondary as AtomicReference<UploadStatus>
        val tracker = (dispatcher.receiver as AppMeasurementReceiver).screenTracker()
        val rowId = row.rowId
        // The status record, made from the row id, the status code and the row's timestamp, is
        // handed to the tracker's service before waiters are woken.
        val record = UploadStatusRecord(rowId, result.toCode(), row.timestamp)
        tracker.checkOnWorkerThread()
        tracker.checkReady()
        val source = tracker.createSource(true)
        tracker.runOnService(DispatchRunnable(tracker, 15, source, record))
        val log = (dispatcher.receiver as AppMeasurementReceiver).log
        AppMeasurementReceiver.checkInitialized(log)
        log.verbose.logWithValue(rowId, "[sgtm] Updated status for row_id", result)
        // notifyAll needs the monitor of results, so setting the value and notifying happen inside
        // the same block; waiting threads see the new status when they wake.
        synchronized(results) {
            results.set(result)
            (results as java.lang.Object).notifyAll()
        }
    }

    /**
     * The request's config is replaced by ARGB_8888 in two cases: transformations are present and
     * the config is not valid for them, or a hardware config is refused by canUseHardware or by
     * the hardware service for this size.
     */
    fun buildRequestOptions(request: ImageRequest, size: coil.size.Size): Options {
        // Fall back to ARGB_8888 when transformations or hardware bitmaps rule out the requested config.
        val config = if (
            (request.transformations.isNotEmpty() && !VALID_TRANSFORMATION_CONFIGS.contains(request.bitmapConfig)) ||
            (request.bitmapConfig.isHardware &&
                (!canUseHardware(request, request.bitmapConfig) || !(tertiary as HardwareBitmapService).allowHardwareMainThread(size)))
        )
            Bitmap.Config.ARGB_8888
        else
            request.bitmapConfig

        // While offline, network caching is disabled whatever the request asks.
        val networkPolicy = if ((secondary as SystemCallbacks).isOnline) {
            request.networkCachePolicy
        } else {
            CachePolicy.DISABLED
        }

        val width = size.width
        val undefined = Dimension.Undefined

        // If either dimension is Undefined, the scale is FIT; otherwise the request's scale is
        // used.
        val scale = if (width.equals(undefined) || size.height.equals(undefined)) {
            Scale.FIT
        } else request.scale

        // RGB_565 is allowed only when the request allows it, there are no transformations and the
        // chosen config is not ALPHA_8.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8

        val context = request.context

        val premultipliedAlpha = request.premultipliedAlpha
        val cacheKey = request.diskCacheKey
        val headers = request.headers

        val allowInexactSize = request.allowInexactSize
        val tags = request.tags
        val parameters = request.parameters
        val diskCachePolicy = request.diskCachePolicy

        return Options(context, config, request.colorSpace, size, scale, allowInexactSize, allowRgb565, premultipliedAlpha, cacheKey, headers, tags, parameters, request.memoryCachePolicy, diskCachePolicy, networkPolicy)
    }

    /**
     * This undoes the registration made in the kind-12 constructor; after it, updateConnectivity
     * is no longer triggered.
     */
    override fun shutdown() {
        (primary as ConnectivityManager).unregisterNetworkCallback(tertiary as ConnectivityManager.NetworkCallback)
    }

    /**
     * Returns true as soon as any network reports INTERNET, and false when there are no networks.
     */
    override val isOnline: Boolean get() {
        val networks = (primary as ConnectivityManager).allNetworks
        for (network in networks) {
            val networkCapabilities = (primary as ConnectivityManager).getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    /**
     * An existing entry for the same id is removed and its task cancelled first, so each id has at
     * most one scheduled update.
     */
    fun registerPlayerListener(id: String, interval: Interval?, player: Player, listener: ProgressListener?) {
        val scheduler = primary as Scheduler
        val updates = secondary as MutableMap<String, ScheduledUpdate>
        val previous = updates.remove(id)
        if (previous != null) {
            scheduler.remove(previous.task)
        }
        // The new entry records the current time from Durations.now() with the interval, and the
        // update runnable is then scheduled at that interval.
        updates.put(
            id, ScheduledUpdate(
                ProgressRunnable(player, this, listener, id, interval),
                Durations.now(), interval
            )
        )
        val update = UpdateRunnable(
            this,
            id,
            0
        )
        scheduler.schedule(interval, update)
    }

    /**
     * A null id binds SQL NULL, and "work_spec_id = NULL" matches no row in SQL, so null returns
     * an empty list.
     */
    fun getTags(workSpecId: String?): ArrayList<String?> {
        val db: RoomDatabase = primary as WorkDatabase_Impl
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query)
        // The cursor is closed and the query released in finally, so both are freed even if
        // reading throws.
        return try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Kind 10 needs a profile both in the wrapped holder and from getHdrProfiles. Other kinds need
     * one from the wrapped provider and from getVideoProfiles after quirk handling.
     */
    override fun hasProfile(quality: Int): Boolean {
        return when (kind) {
            10 -> (primary as TaggedHolder).hasProfile(quality) && getHdrProfiles(quality) != null
            else -> (primary as EncoderProfilesProvider).hasProfile(quality) && getVideoProfiles(quality) != null
        }
    }

    /**
     * Results, null included, are cached per quality. The returned set keeps every original video
     * profile and adds at most one derived 10-bit HDR profile.
     */
    public fun getHdrProfiles(quality: Int): EncoderProfilesProxy? {
        val provider = primary as TaggedHolder
        val cache = tertiary as HashMap<Int, EncoderProfilesProxy?>

        if (cache.containsKey(quality)) {
            return cache[quality]
        }

        if (!provider.hasProfile(quality)) {
            return null
        }

        val encoderProfiles = provider.getVideoProfiles(quality)
        var hdrVideoProfiles: EncoderProfilesProxy? = null

        if (encoderProfiles != null) {
            val videoProfiles = ArrayList<VideoProfileProxy>(encoderProfiles.videoProfiles)
            // The first profile with no HDR format (0) is used as the base. If none has one, no HDR
            // profile is added.
            val baseProfile = (encoderProfiles.videoProfiles).firstOrNull { it.hdrFormat == 0 }

            var hdrProfile: VideoProfileProxy? = null
            if (baseProfile != null) {
                // Because the base was chosen for hdrFormat 0, the check below always passes, so
                // the derived profile always uses codec 5, "video/hevc" and profile 2.
                var codec = baseProfile.codec
                var mimeType = baseProfile.mediaType
                var profile = baseProfile.profile
                // Whenever the base HDR format differs from 1, codec 5, "video/hevc" and profile 2 replace
                // the base values.
                if (1 != baseProfile.hdrFormat) {
                    codec = 5
                    mimeType = "video/hevc"
                    profile = 2
                }
                var bitrate = baseProfile.bitrate
                val bitDepth = baseProfile.bitDepth
                // The bitrate is scaled to 10 bits. Example: an 8-bit base at 10,000,000 bps gives
                // 10,000,000 × 10/8 = 12,500,000 bps.
                if (10 != bitDepth) {
                    val scaledBitrate = (bitrate * Rational(10, bitDepth).toDouble()).toInt()
                    if (Logger.isDebugEnabled("BackupHdrProfileEncoderProfilesProvider")) {
                        Logger.d(
                            "BackupHdrProfileEncoderProfilesProvider",
                            String.format(
                                "Base Bitrate(%dbps) * Bit Depth Ratio (%d / %d) = %d",
                                bitrate,
                                10,
                                bitDepth,
                                scaledBitrate
                            )
                        )
                    }
                    bitrate = scaledBitrate
                }
                // The derived profile keeps the base's frame rate, size and chroma subsampling,
                // with bit depth 10 and HDR format 1.
                hdrProfile = VideoProfileProxy.create(
                    codec,
                    mimeType,
                    bitrate,
                    baseProfile.frameRate,
                    baseProfile.width,
                    baseProfile.height,
                    profile,
                    10,
                    baseProfile.chromaSubsampling,
                    1
                )
            }

            val encoderInfoFinder = secondary as VideoEncoderInfo.Finder
            // The HDR profile is dropped when no encoder handles its media type or size. Otherwise
            // its bitrate is clamped to the encoder's range; a range topping out at 10,000,000
            // turns 12,500,000 into 10,000,000.
            if (hdrProfile != null) {
                val encoderInfo = encoderInfoFinder.find(hdrProfile.mediaType)
                if (encoderInfo != null && encoderInfo.isSizeSupported(hdrProfile.width, hdrProfile.height)) {
                    val baseBitrate = hdrProfile.bitrate
                    val selectedBitrate = encoderInfo.getSupportedBitrateRange().clamp(baseBitrate) as Int
                    if (selectedBitrate != baseBitrate) {
                        hdrProfile = VideoProfileProxy.create(
                            hdrProfile.codec,
                            hdrProfile.mediaType,
                            selectedBitrate,
                            hdrProfile.frameRate,
                            hdrProfile.width,
                            hdrProfile.height,
                            hdrProfile.profile,
                            hdrProfile.bitDepth,
                            hdrProfile.chromaSubsampling,
                            hdrProfile.hdrFormat
                        )
                    }
                } else {
                    hdrProfile = null
                }
            }
            if (hdrProfile != null) {
                videoProfiles.add(hdrProfile)
            }
            // A non-empty list gives a new set with the original duration, file format and audio
            // profiles. A null source set caches null.
            if (!videoProfiles.isEmpty()) {
                hdrVideoProfiles = ImmutableEncoderProfilesProxy.create(
                    encoderProfiles.defaultDurationSeconds,
                    encoderProfiles.recommendedFileFormat,
                    encoderProfiles.audioProfiles,
                    videoProfiles
                )
            }
        }

        cache[quality] = hdrVideoProfiles
        return hdrVideoProfiles
    }

    /**
     * Results, null included, are cached per quality. A provider without the profile caches null,
     * and a provider that reports the profile but returns none from getAll throws.
     */
    public fun getVideoProfiles(quality: Int): EncoderProfilesProxy? {
        val provider = this.primary as EncoderProfilesProvider
        val cache = this.tertiary as HashMap<Int, EncoderProfilesProxy?>

        if (cache.containsKey(quality)) {
            return cache[quality]
        }

        if (provider.hasProfile(quality)) {
            val videoProfiles: EncoderProfilesProxy = provider.getAll(quality)!!

            var size: Size? = null
            // Only the first non-null StretchedVideoResolutionQuirk counts. With it, quality 4
            // becomes 640×480, 5 becomes 960×720 and 6 becomes 1440×1080, and other qualities keep
            // the provider's profiles.
            for (quirk in (this.secondary as Quirks).getAll(StretchedVideoResolutionQuirk::class.java)) {
                if (quirk == null) continue

                size = when (quality) {
                    4 -> Size(640, 480)
                    5 -> Size(960, 720)
                    6 -> Size(1440, 1080)
                    else -> null
                }
                break
            }

            if (size == null) {
                cache[quality] = videoProfiles
                return videoProfiles
            }

            // Every video profile keeps all fields except width and height, which take the
            // substituted size. An empty source list falls through to a cached null.
            val list = ArrayList<VideoProfileProxy>()
            for (it in videoProfiles.videoProfiles) {
                list.add(
                    VideoProfileProxy.create(
                        it.codec,
                        it.mediaType,
                        it.bitrate,
                        it.frameRate,
                        size.width,
                        size.height,
                        it.profile,
                        it.bitDepth,
                        it.chromaSubsampling,
                        it.hdrFormat
                    )
                )
            }

            if (!list.isEmpty()) {
                val stretchedProfiles = ImmutableEncoderProfilesProxy.create(
                    videoProfiles.defaultDurationSeconds,
                    videoProfiles.recommendedFileFormat,
                    videoProfiles.audioProfiles,
                    list
                )
                cache[quality] = stretchedProfiles
                return stretchedProfiles
            }
        }

        cache[quality] = null
        return null
    }

    /**
     * This picks the HDR path for kind 10 and the quirk path for every other kind, matching
     * hasProfile.
     */
    override fun getAll(quality: Int): EncoderProfilesProxy? {
        return when (kind) {
            10 -> getHdrProfiles(quality)
            else -> getVideoProfiles(quality)
        }
    }

    override fun zza() {
        AdsLog.trace("loadNewJavascriptEngine (failure): Trying to acquire lock")
        // Status 1 and the call on primary happen under the engine's lock, so other holders of
        // that lock see both together. The trace logs mark acquiring and releasing it.
        synchronized((tertiary as EngineState).lock) {
            AdsLog.trace("loadNewJavascriptEngine (failure): Lock acquired")
            (tertiary as EngineState).status = 1

            AdsLog.trace("Failed loading new engine. Marking new engine destroyable.")
            (primary as aa_2).t()
            // The event is reported only when the flag read here is true and the engine state has
            // a reporter.
            if (K7_2.d.o() as Boolean) {
                val reporter = (tertiary as EngineState).reporter as Pr?
                if (reporter != null) {
                    val event = (secondary as Kr)
                    event.i("Failed loading new engine")
                    event.a(false)
                    reporter.b(event.H1())
                }
            }
        }
        AdsLog.trace("loadNewJavascriptEngine (failure): Lock released")
    }

    /**
     * Each tag is inserted in its own transaction, so a failure part-way keeps the tags already
     * written. An empty set does nothing.
     */
    fun insertTags(id: String, tags: Set<*>) {
        for (str in tags as Set<String>) {
            val workTag = WorkTag(str, id)
            val db: RoomDatabase = primary as WorkDatabase_Impl
            db.assertNotSuspendingTransaction()
            db.beginTransaction()
            try {
                (secondary as InsertAdapter).insert(workTag)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Returns -1 until readFromExtractors has stored an input, and then the input's d field.
     */
    fun getLength(): Long {
        return (tertiary as J_2?)?.d ?: -1L
    }

    override fun g() {
        (primary as Q_2).g()
    }

    override fun l(seekMap: c0_2) {
        (primary as Q_2).l(seekMap)
    }

    /**
     * Only type 3 tracks are wrapped with the factory in secondary and cached by id. Other types
     * go straight to the output and are not cached.
     */
    override fun k(id: Int, type: Int): i0 {
        val tracks = tertiary as SparseArray<U1_2>
        val output = primary as Q_2

        if (type != 3) {
            return output.k(id, type)
        }

        val existing = tracks.get(id)
        if (existing != null) {
            return existing
        }

        val track = U1_2(output.k(id, 3), secondary as S1_2)
        tracks.put(id, track)
        return track
    }

    /**
     * The first call marks the state completed under its lock, and later calls do nothing. When no
     * result is stored, the call only marks it completed.
     */
    override fun j() {
        synchronized((tertiary as LoadState).lock) {
            val state = tertiary as LoadState
            if (!state.completed) {
                state.completed = true
                val callback = state.result as V5_2? ?: return
                val future = vd_2.a.a(rw(this, 5, callback))
                val pending: wd_2 = secondary as Y5_2
                pending.a.addListener(rw(this, 6, future, false), vd_2.f)
                return
            }
        }
    }

    /**
     * For kind 8 this quits the handler thread, letting messages already due run first. It depends
     * on the garbage collector, so the thread may stay alive long after the holder is unreachable.
     */
    @Throws(Throwable::class)
    fun finalize() {
        when (kind) {
            8 -> {
                (primary as HandlerThread).quitSafely()
            }
            else -> {
            }
        }
    }

    /**
     * Two combined futures are built over the same collection made from the list in secondary. The
     * second runs the given callable on the executor taken from tertiary. Both are passed to the
     * new object along with primary and the original list.
     */
    fun combineFutures(callable: Callable<*>?): Bh {

        val c1 = secondary as List<*>
        val nu = Qu.n(c1 as Collection<*>)

        val l7 = l7_2(7)

        val `future$CombinedFuture` = kw(
            nu,
            true,
            false
        )
        `future$CombinedFuture`.p = iw(`future$CombinedFuture`, l7, vd_2.f)
        `future$CombinedFuture`.u()

        val hr = tertiary as Hr
        val executor = hr.a

        val `future$CombinedFuture2` = kw(
            nu,
            true,
            false
        )
        `future$CombinedFuture2`.p = iw(`future$CombinedFuture2`, callable, executor)
        `future$CombinedFuture2`.u()

        return Bh(
            hr,
            this.primary,
            null,
            `future$CombinedFuture`,
            secondary as List<ListenableFuture<Any>?>,
            `future$CombinedFuture2`
        )
    }

    /**
     * The lists stay ordered by primary key, then by secondary key. An entry equal on both keys
     * goes after the existing ones. Example: inserting (1, 7) into [(1, 5), (2, 0)] lands at index
     * 1.
     */
    fun insertSorted(name: String?, primaryKey: Double, secondaryKey: Double) {
        val secondaryKeys = secondary as ArrayList<Double>
        val primaryKeys = tertiary as ArrayList<Double>
        val names = primary as ArrayList<String?>
        var index = 0
        while (index < names.size) {
            val existingPrimary: Double = primaryKeys[index]
            val existingSecondary: Double = secondaryKeys[index]
            if (primaryKey < existingPrimary || existingPrimary == primaryKey && secondaryKey < existingSecondary) {
                break
            }
            index++
        }
        names.add(index, name)
        primaryKeys.add(index, primaryKey)
        secondaryKeys.add(index, secondaryKey)
    }

    /**
     * Needs parameters in primary and key material in secondary, and throws if either is null. The
     * key length must equal parameters.a, and an ID requirement in tertiary must be present
     * exactly when parameters.a() is true.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesEaxKey(): lx {
        val parameters = primary as nx?
        if (parameters != null) {
            val keyBytes = secondary as cl_2?
            if (keyBytes != null) {
                val idRequirement = tertiary as Int?
                if (parameters.a != (keyBytes.b as JA).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.a() && idRequirement == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!parameters.a() && idRequirement != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = parameters.c
                val outputPrefix: JA
                // Each of the three variants gets its own prefix builder, and only variant j needs
                // no ID. Any other variant throws IllegalStateException after the security checks
                // have passed.
                if (variant == jx.j) {
                    outputPrefix = vy.a
                } else if (variant == jx.i) {
                    outputPrefix = vy.a(idRequirement!!)
                } else {
                    if (variant != jx.h) {
                        throw IllegalStateException("Unknown AesEaxParameters.Variant: " + parameters.c)
                    }
                    outputPrefix = vy.b(idRequirement!!)
                }
                return lx(parameters, keyBytes, outputPrefix, idRequirement)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    /**
     * The checks and failure messages are the same as in buildAesEaxKey, but the parameters have a
     * different type.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesCmacKey(): Py {
        val parameters = primary as Ry?
        if (parameters != null) {
            val keyBytes = secondary as cl_2?
            if (keyBytes != null) {
                val idRequirement = tertiary as Int?
                if (parameters.a != (keyBytes.b as JA).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.a() && idRequirement == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!parameters.a() && idRequirement != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = parameters.c
                val outputPrefix: JA
                // Variant u needs no ID. Variants t and s share one prefix builder and r uses
                // another, and any other variant throws IllegalStateException.
                if (variant == jx.u) {
                    outputPrefix = vy.a
                } else if (variant != jx.t && variant != jx.s) {
                    if (variant != jx.r) {
                        throw IllegalStateException("Unknown AesCmacParametersParameters.Variant: " + parameters.c)
                    }
                    outputPrefix = vy.b(idRequirement!!)
                } else {
                    outputPrefix = vy.a(idRequirement!!)
                }
                return Py(parameters, keyBytes, outputPrefix, idRequirement)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }
}
