/*
 * DelegatingAdapter is a single class that fills many unrelated callback roles by implementing
 * each interface and forwarding to one stored delegate. Every method casts the shared `target`
 * field to the type it needs, so an instance only works for the interface whose delegate it was
 * built with; any other call throws ClassCastException. Constructors are the only place `target`
 * gets its type, so one must run before any callback. `kind` is fixed at construction and is read
 * only by onFailure and onSuccess to pick a branch.
 */
package app.adapter

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import adsources.AdSourceNames
import adsutil.AdsLog
import adsutil.Digests
import adsutil.JsonLogState
import adsutil.JsonParamsWriter
import adtypes.AdEventListener2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.os.RemoteException
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.util.SparseIntArray
import android.view.Choreographer
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import animation.AnimatedImageResult
import animutil.AnimatedDrawableUtil
import app.notifee.core.interfaces.MethodCallResult
import backend.AnimatedBackend
import backend.AnimatedBackendProvider
import bitmap.BitmapRequest
import bitmap.BitmapSource
import bitmap.SourceResolver
import camera.CameraImage
import camera.CloseableHandle
import camera.FrameAnalyzer
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.producers.C_2
import com.facebook.imagepipeline.producers.W_2
import com.facebook.imagepipeline.producers.BaseConsumer
import com.facebook.imagepipeline.producers.d_2
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.common.util.concurrent.FutureCallback
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import com.mrousavy.camera.frameprocessors.Frame
import common.BitmapUtils
import ads.core.Durations
import core.ResultHolder
import core.TaskErrors
import core.TaskPayload
import delivery.BitmapConsumer
import requests.AdRequestListener
import ir.tapsell.mediation.FillStatus
import formats.ImageFormats
import frames.FrameListener
import androidx.core.os.HandlerCompat
import image.EncodedImage
import io.callavan.sdk.N_2
import io.sentry.cache.g_2
import io.sentry.Breadcrumb
import io.sentry.SentryLevel
import io.sentry.cache.tape.ObjectQueue
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BannerAdView
import ir.tapsell.mediation.billboard.BillboardController
import ir.tapsell.mediation.billboard.FullScreenAdContainer
import ir.tapsell.mediation.billboard.ReactNativeNativeAd
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import loader.BitmapLoadHandler
import location.LocationResultListener
import logging.Log2
import measurement.ServiceContext
import measurement.ServiceHost
import mediation.InfoAdapter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import pool.MemoryPool
import pool.PooledOutputStream
import priority.PriorityListener
import refs.CloseableRef
import androidx.core.view.accessibility.AccessibilityViewCommand
import windowing.WindowDelegate

class DelegatingAdapter :
    ListenerHolder.Notifier<Any>,
    AccessibilityViewCommand,
    Continuation<Any?, Any?>,
    JsonParamsWriter,
    FutureCallback<Any?>,
    FrameAnalyzer,
    PriorityListener,
    BitmapConsumer,
    AnimatedBackendProvider,
    SourceResolver,
    ObjectConstructor<Any?>,
    C_2,
    N_2,
    ObjectQueue.Converter<Any?>,
    MenuPresenter.Callback {
    /**
     * Fixed per instance; only onFailure and onSuccess branch on it, where 4 selects the
     * CloseableHandle path and every other value selects the MethodCallResult path.
     */
    val kind: Int
    /**
     * The single delegate shared by all methods; which cast succeeds depends on which constructor
     * or caller set it.
     */
    var target: Any? = null

    /**
     * Uses the no-backup marker file to detect a restore: the no-backup directory is excluded from
     * Android backup, so prefs that exist while the marker does not were restored from elsewhere
     * and are wiped.
     */
    constructor(context: Context) {
        kind = 21
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        this.target = sharedPreferences
        val noBackupFilesDir = context.getNoBackupFilesDir()
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file already appeared, so only the call that
                // actually creates the marker checks and clears the prefs.
                if (file.createNewFile()) {
                    // Reading and clearing both lock on this instance, so a concurrent caller on
                    // the same object sees either the full or the cleared state.
                    val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG; the IOException is otherwise swallowed, so the prefs stay
                // intact and the marker stays absent, and the next construction tries again.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    /**
     * The flag is not read; `target` stays null until a caller assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(host: ServiceHost, serviceContext: ServiceContext) {
        kind = 9
        this.target = serviceContext
    }

    constructor(entries: Set<RegistryEntry>) {
        kind = 0
        this.target = HashMap<Any?, Any?>()
        for (entry in entries) {
            val map = target as HashMap<Any?, Any?>
            // Every entry is stored under the same key, so the last one wins.
            map[RegistryKey::class.java] = entry.value
        }
    }

    constructor(infoAdapter: InfoAdapter) {
        kind = 26
        this.target = infoAdapter
    }

    /**
     * Kinds 6, 13 and 27 get a SparseIntArray, the main Choreographer and an empty LinkedHashMap;
     * any other value gets an async Handler bound to the main looper.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> this.target = SparseIntArray()
            13 -> {
                val instance = Choreographer.getInstance()
                this.target = instance
            }
            27 -> this.target = LinkedHashMap<Any?, Any?>()
            else -> this.target = HandlerCompat.createAsync(Looper.getMainLooper())
        }
    }

    companion object {
        @JvmStatic
        fun buildCacheKey(str: String?, str2: String?): String {
            return str + "|T|" + str2 + "|*"
        }
    }

    /**
     * The extra reference keeps the frame alive while the listener runs, and the finally releases
     * it even if onFrame throws; a listener that keeps the frame must take its own reference.
     */
    override fun processFrame(image: CameraImage) {
        val frame = Frame(image)
        try {
            frame.incrementRefCount()
            (target as FrameListener).onFrame(frame)
        } finally {
            frame.decrementRefCount()
        }
    }

    /**
     * A null image is passed on with its status unchanged and nothing is transcoded.
     */
    override fun d(image: EncodedImage?, status: Int) {
        var statusFlags = status
        val transformer = target as W_2
        val consumer = transformer.b
        var extraMap: Map<String, String>? = null
        if (image == null) {
            consumer.g(statusFlags, null)
            return
        }
        val transcoderFactory = transformer.d
        image.ensureMetadata()
        val transcoder = transcoderFactory.createImageTranscoder(image.imageFormat, transformer.c)!!
        val producerContext = transformer.e
        val baseContext = producerContext as d_2
        baseContext.c.c(producerContext, "ResizeAndRotateProducer")
        val request = baseContext.a
        val bufferFactory = transformer.h.b!!
        val pool = bufferFactory.pool as MemoryPool
        // The stream takes its initial capacity from the pool's first bucket size and is closed by
        // the outer finally on every path.
        val outputStream = PooledOutputStream(pool, pool.bucketSizes[0])
        try {
            try {
                val rotationOptions = request.rotationOptions
                val resizeOptions = request.resizeOptions
                image.ensureMetadata()
                val result = transcoder.transcode(image, outputStream, rotationOptions, resizeOptions, image.colorSpace)
                val transcodeStatus = result.transcodeStatus
                // Status 2 is treated as failure; the throw lands in the catch below, so it is
                // reported like any other transcoding exception.
                if (transcodeStatus == 2) {
                    throw RuntimeException("Error while transcoding the image")
                }
                // extraMap is assigned before the result is wrapped, so later failures are
                // reported with the map and earlier ones with null.
                extraMap = transformer.m(image, request.resizeOptions, result, transcoder.identifier)
                val ref = CloseableRef.of(outputStream.toByteBuffer())
                // The ref is closed with closeSafely and rethrown on failure, or closed after
                // delivery on success; the consumer must take its own reference if it keeps the
                // image.
                try {
                    val transcoded = EncodedImage(ref)
                    transcoded.imageFormat = ImageFormats.TRANSCODED
                    try {
                        transcoded.parseMetadata()
                        baseContext.c.i(producerContext, "ResizeAndRotateProducer", extraMap)
                        // Any status other than 1 ORs 0x10 into the flags: incoming flags 1 stay 1
                        // for status 1 but become 0x11 otherwise.
                        if (transcodeStatus != 1) {
                            statusFlags = statusFlags or 0x10
                        }
                        consumer.g(statusFlags, transcoded)
                    } finally {
                        transcoded.close()
                    }
                } catch (th: Throwable) {
                    CloseableRef.closeSafely(ref)
                    throw th
                }
                ref.close()
            } catch (e: Exception) {
                baseContext.c.k(producerContext, "ResizeAndRotateProducer", e, extraMap)
                // Failures on intermediate results only reach the listener; the consumer is failed
                // only when the flags mark the last result.
                if (BaseConsumer.isLast(statusFlags)) {
                    consumer.e(e)
                }
            }
        } finally {
            outputStream.close()
        }
    }

    /**
     * Makes exactly one onFailed call; every adapter response becomes FAILED with its latency and
     * error text, and missing responseInfo yields an empty list.
     */
    fun reportFillFailure(mediationRequestId: String, adError: LoadAdError, reporter: AdRequestListener) {
        val message: String = adError.message
        val adapterResponses = adError.responseInfo?.adapterResponses
        val responses: List<AdNetworkFillResponse> =
            if (adapterResponses != null) {
                adapterResponses.map { response ->
                    // Only checks that the info adapter is set.
                    val infoAdapter = target as InfoAdapter
                    val sourceName: String = response.adSourceName
                    AdNetworkFillResponse(
                        AdSourceNames.toNetworkName(sourceName),
                        FillStatus.FAILED,
                        Durations.ofMillis(response.latencyMillis),
                        response.adError?.message,
                    )
                }
            } else {
                emptyList()
            }
        reporter.onFailed(mediationRequestId, message, responses)
    }

    fun reportFillSuccess(
        mediationRequestId: String,
        type: AdEventListener2,
        info: ResponseInfo?,
        reporter: AdRequestListener,
    ) {
        // Only checks that the info adapter is set.
        val infoAdapter = target as InfoAdapter
        // Exactly one onFilled call is made: with the mapped responses when info is present,
        // else with an empty list.
        val reported: Unit? =
            if (info == null) {
                null
            } else {
                val logger = Log2.logger
                val message = "New $type Ad was loaded successfully"
                val adapterClassName: String? =
                    try {
                        // A RemoteException here is logged as a warning and the name is logged as
                        // null; the fill is still reported.
                        info.mediationAdapterClassName
                    } catch (e: RemoteException) {
                        AdsLog.warn("Could not forward getMediationAdapterClassName to ResponseInfo.", e)
                        null
                    }
                logger.debug("Admob", message, Pair("MediationAdapterClassName", adapterClassName))
                val adapterResponses = info.adapterResponses
                val responses =
                    adapterResponses.map { response ->
                        val details = response
                        val adapterError = response.adError
                        val sourceName: String = details.adSourceName
                        val networkName = AdSourceNames.toNetworkName(sourceName)
                        val latencyMillis = details.latencyMillis
                        // The adError is compared by its string form, which is "null" when absent:
                        // latency 0 with no error gives UNREACHED, latency 120 with no error gives
                        // FILLED, and any error gives FAILED whatever the latency.
                        val errorText = "$adapterError"
                        val status =
                            if (latencyMillis == 0L && errorText == "null") {
                                FillStatus.UNREACHED
                            } else if (errorText == "null") {
                                FillStatus.FILLED
                            } else {
                                FillStatus.FAILED
                            }
                        AdNetworkFillResponse(
                            networkName,
                            status,
                            Durations.ofMillis(details.latencyMillis),
                            adapterError?.message,
                        )
                    }
                reporter.onFilled(mediationRequestId, responses)
                Unit
            }
        if (reported == null) {
            reporter.onFilled(mediationRequestId, emptyList())
        }
    }

    /**
     * The summary passed as the last argument is computed from the same bitmap, which may be null.
     */
    override fun deliverBitmap(
        request: BitmapRequest?,
        bitmap: Bitmap?,
        map: Map<*, *>?,
    ) {
        (target as BitmapLoadHandler).onBitmapLoaded(request, bitmap, map, BitmapUtils.summarize(bitmap))
    }

    /**
     * The target must be a LinkedHashMap, such as the one made for kind 27. Rewarded, interstitial
     * and app-open ads share FullScreenAdContainer. PRE_ROLL throws before the map is touched.
     * Reusing an id replaces the old controller, which keeps its original insertion position.
     */
    fun registerBillboardAd(
        id: String,
        placement: AdPlacement,
        frameLayout: FrameLayout,
    ) {
        val map = target as LinkedHashMap<String, BillboardController>
        val type = placement.adType
        val view: BillboardController =
            when (type) {
                AdEventListener2.REWARDED -> FullScreenAdContainer(placement, frameLayout)
                AdEventListener2.INTERSTITIAL -> FullScreenAdContainer(placement, frameLayout)
                AdEventListener2.APP_OPEN -> FullScreenAdContainer(placement, frameLayout)
                AdEventListener2.BANNER -> BannerAdView(placement, frameLayout)
                AdEventListener2.NATIVE -> ReactNativeNativeAd(placement, frameLayout)
                AdEventListener2.PRE_ROLL -> throw TapsellException("Unsupported ad type received in onBoardAd registration: `PreRoll`.")
            }
        map[id] = view
    }

    /**
     * The target must be a Constructor. InvocationTargetException is unwrapped to its cause so the
     * constructor's own exception is attached; the other two failures are wrapped as they are.
     */
    override fun construct(): Any? {
        val constructor: Constructor<*> = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
        } catch (e2: InvocationTargetException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2.cause)
        } catch (e3: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e3,
            )
        }
    }

    /**
     * Decodes a Breadcrumb with the charset held in g_2.c; `use` closes the reader, and any
     * Throwable is logged at ERROR and turned into null, so callers must handle missing entries.
     */
    override fun from(bArr: ByteArray): Any? {
        val self: g_2 = target as g_2
        try {
            val reader: Reader =
                BufferedReader(
                    InputStreamReader(ByteArrayInputStream(bArr), g_2.c),
                )
            reader.use {
                return self.a.serializer.deserialize(it, Breadcrumb::class.java)
            }
        } catch (th: Throwable) {
            self.a.logger.log(SentryLevel.ERROR, th, "Error reading entity from scope cache")
            return null
        }
    }

    /**
     * Always returns null, whatever the request.
     */
    override fun resolveSource(data: BitmapRequest?): BitmapSource? {
        return null
    }

    /**
     * Mirrors `from` with the same charset, but errors propagate; closing the writer through `use`
     * also closes the given output stream.
     */
    override fun toStream(value: Any?, outputStream: OutputStream) {
        val entity = value as Breadcrumb
        val writer: Writer =
            BufferedWriter(
                OutputStreamWriter(outputStream, g_2.c),
            )
        writer.use {
            (target as g_2).a.serializer.serialize(entity, it)
        }
    }

    /**
     * Arrays under 10000 bytes are written in full as Base64 "body". Larger ones get only an MD5
     * "bodydigest" of the Base64 text, omitted when hash returns null. "bodylength" is always the
     * raw byte count, so a 12000-byte array writes a digest plus bodylength 12000.
     */
    override fun writeParams(jsonWriter: JsonWriter) {
        val lock = JsonLogState.lock
        jsonWriter.name("params").beginObject()
        val bArr = target as ByteArray
        val length = bArr.size
        val encodeToString: String = Base64.encodeToString(bArr, 0)
        if (length < 10000) {
            jsonWriter.name("body").value(encodeToString)
        } else {
            val digest: String? = Digests.hash(encodeToString, "MD5")
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest)
            }
        }
        jsonWriter.name("bodylength").value(length.toLong())
        jsonWriter.endObject()
    }

    /**
     * Always returns a Task: on success the holder gets the payload and a completed task wraps it;
     * on failure the holder is reset before the failure is forwarded.
     */
    override fun then(task: Task<Any?>): Any? {
        val holder = target as ResultHolder
        if (task.isSuccessful) {
            holder.result = task.result as TaskPayload?
            return Tasks.forResult(holder)
        }
        holder.reset()
        return TaskErrors.forwardFailure(task)
    }

    /**
     * Delivers the stored LocationResult to each notified listener; a failed notification is
     * ignored.
     */
    override fun notifyListener(listener: Any) {
        (listener as LocationResultListener).onLocationResult(target as LocationResult)
    }

    override fun onNotifyListenerFailed() {
    }

    /**
     * checkInitialized runs before the tag is read; level 3 is Log.DEBUG.
     */
    fun isDebugLoggable(): Boolean {
        val logComponent = (target as ServiceContext).logComponent
        ServiceContext.checkInitialized(logComponent)
        return Log.isLoggable(logComponent.getLogTag(), 3)
    }

    /**
     * The factory's g field is created on first use and reused by later backends built from the
     * same factory.
     */
    override fun createAnimatedImage(
        imageResult: AnimatedImageResult,
        rect: Rect?,
    ): AnimatedBackend {
        val factoryV2Impl: AnimatedFactoryV2Impl = target as AnimatedFactoryV2Impl
        if (factoryV2Impl.g == null) {
            factoryV2Impl.g = AnimatedDrawableUtil(19)
        }
        val drawableUtil = factoryV2Impl.g
        val downscale = factoryV2Impl.d
        return AnimatedBackend(drawableUtil, imageResult, rect, downscale)
    }

    override fun setPriority(i: Int) {
    }

    /**
     * Acts only when the behavior's w check accepts the view. Direction 0 under RTL or 1 under LTR
     * slides the view left by its width, and other cases slide it right, so width 300 with
     * direction 0 under LTR gives +300. Alpha 0 then hides it.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val swipeDismissBehavior: SwipeDismissBehavior<*> = target as SwipeDismissBehavior<*>
        if (swipeDismissBehavior.w(view)) {
            val rtl = view.layoutDirection == 1
            val direction: Int = swipeDismissBehavior.d
            val offset = if ((direction == 0 && rtl) || (direction == 1 && !rtl)) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    /**
     * Returns true even when the window has no callback to notify.
     */
    override fun onOpenSubMenu(menuBuilder: MenuBuilder): Boolean {
        val callback: Window.Callback? = (target as WindowDelegate).window.callback
        callback?.onMenuOpened(108, menuBuilder)
        return true
    }

    override fun onCloseMenu(
        menuBuilder: MenuBuilder,
        b: Boolean,
    ) {
        (target as WindowDelegate).checkCloseActionMenu(menuBuilder)
    }

    /**
     * Kind 4 closes the handle and drops the throwable; other kinds wrap the throwable in an
     * Exception and report it as the error.
     */
    override fun onFailure(th: Throwable) {
        when (kind) {
            4 -> (target as CloseableHandle).close()
            else -> (target as MethodCallResult<Void?>).onComplete(Exception(th), null)
        }
    }

    /**
     * Kind 4 ignores success; other kinds report the value with a null error.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            4 -> {}
            else -> (target as MethodCallResult<Void?>).onComplete(null, obj as Void?)
        }
    }
}
