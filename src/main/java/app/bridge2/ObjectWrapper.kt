/*
 * Adapts one object to many callback, builder and accessor interfaces by holding a single untyped
 * delegate plus an integer kind, both fixed by whichever constructor ran. Every method casts
 * delegate to the type it needs, so a call only succeeds on a wrapper built around that type; a
 * mismatch throws ClassCastException. kind is read only by onSuccess, onFailure and toString; all
 * other methods depend on the caller having chosen the right constructor. The serialization
 * methods recurse through serializeValue, serializeCollection and serializeMap, using a reflection
 * serializer held as delegate for types they do not handle themselves.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(com.facebook.react.common.annotations.FrameworkAPI::class, com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.bridge2

import androidx.camera.core.Logger as CameraLogger
import app.collections.BarcodeData

import app.barcode.BarcodeSource
import androidx.camera.video.internal.audio.AudioSource
import bridge.EventEmitter
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.camera2.interop.CaptureRequestOptions
import app.measurement.MeasurementClient
import app.measurement.MeasurementHost
import app.measurement.NetworkResponseListener
import app.metrics.RequestTracker
import com.google.android.gms.common.wrappers.Wrappers
import app.progress.ProgressState
import app.requests.RequestTimingListener
import io.sentry.JsonReflectionObjectSerializer
import androidx.media.AudioAttributesImplApi21
import app.tasks.TaskResult
import app.video.CompressorEvents

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioAttributes
import android.os.Build
import android.view.ContentInfo

import androidx.camera.core.ExtendableBuilder
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.MutableConfig
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.ReadableConfig
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.f_2

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.ComponentNameResolver
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewManagerResolver
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.airbnb.lottie.network.NetworkCache
import com.airbnb.lottie.utils.Logger
import com.facebook.common.logging.FLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import io.sentry.DateUtils
import io.sentry.ILogger
import io.sentry.JsonSerializable
import io.sentry.NoOpLogger
import io.sentry.ObjectWriter
import io.sentry.SentryLevel
import io.sentry.android.core.BuildInfoProvider
import io.sentry.util.JsonSerializationUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.URI
import java.util.Arrays
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * Wraps a single [delegate] whose type depends on [kind]; each method casts the
 * delegate to the type it works with.
 */
class ObjectWrapper(
    @JvmField var delegate: Any?,
    @JvmField val kind: Int
) :
    ComponentNameResolver, UserMessagingPlatform.OnConsentFormLoadFailureListener,
    EventEmitter, ExtendableBuilder<CaptureRequestOptions>, FutureCallback<Any?>, NetworkResponseListener, ReadableConfig, BarcodeSource,
    f_2,
    UIManagerModule.CustomEventNamesResolver,
    OnCompleteListener<Any?>,
    RequestTimingListener {
    /**
     * Factory that copies camera2 capture-request options from an existing Config into a new
     * wrapper that can act as a CaptureRequestOptions builder.
     */
    companion object {
        @JvmStatic
        fun attachListener(config: Config): ObjectWrapper {
            // Each capture-request option of config is copied, with its priority, into the
            // returned builder's options.
            val wrapper = ObjectWrapper(0.toByte(), 3)
            // Each matched option is re-inserted with the priority and value it had in the source
            // config, so copying does not change how conflicting options resolve.
            val listener = Config.OptionMatcher { option ->
                wrapper.getMutableConfig().insertOption(option as Config.Option<Any?>, config.getOptionPriority(option), config.retrieveOption(option))
                // The matcher returns true on every match so the search carries on and every
                // matching option is copied.
                true
            }
            // Only options whose id starts with this prefix reach the matcher; all other options
            // in config are left out.
            config.findOptions("camera2.captureRequest.option.", listener)
            // The returned wrapper already holds the copied options; build() turns them into
            // CaptureRequestOptions.
            return wrapper
        }
    }

    /**
     * The char is ignored and delegate starts null: ensureSameThread fills it on its first call,
     * and context and getActivity return null until something else is stored.
     */
    constructor(
        c: Char,
        i: Int
    ) : this(null, i)

    /**
     * Stores the client's delegateClient rather than the client itself, under kind 11.
     */
    constructor(client: MeasurementClient) : this(
        client.delegateClient,
        11
    )

    /**
     * Keeps the reader as delegate under kind 28; no method here reads kind 28.
     */
    constructor(manifestReader: ValueHolder) : this(
        manifestReader,
        28
    )

    /**
     * delegate is the cache, which loadComposition casts to NetworkCache; the fetcher argument is
     * not stored, and kind is 0.
     */
    constructor(
        cache: NetworkCache,
        fetcher: LottieNetworkFetcher
    ) : this(cache, 0) {}

    /**
     * The reflection serializer built from i becomes the fallback that serializeValue uses for
     * types it cannot write directly.
     */
    constructor(i: Int) : this(
        JsonReflectionObjectSerializer(i), 25)

    /**
     * The byte is ignored; i both selects a freshly created delegate and becomes kind.
     */
    constructor(
        b: Byte,
        i: Int
    ) : this(
        when (i) {
            // Kind 13 gives a TaskResult for setException to complete.
            13 -> TaskResult()
            // Kind 20 gives the AudioAttributes builder that setUsage2 and buildAudioAttributes
            // work on.
            20 -> AudioAttributes.Builder()
            21 -> HashMap<Any?, Any?>().also { HashMap<Any?, Any?>() }
            // Kind 26 gives a BuildInfoProvider with a no-op logger, the type
            // checkGrantUriPermission casts to.
            26 -> BuildInfoProvider(NoOpLogger.getInstance())
            else -> MutableOptionsBundle.create()
        }, i
    ) {
    }

    /**
     * Kind 19 is the case toString checks to print the ContentInfo form.
     */
    constructor(info: ContentInfo) : this(
        info,
        19
    )

    /**
     * Reports the flags of the wrapped ContentInfo.
     */
    override fun G(): Int = (delegate as ContentInfo).flags

    /**
     * Kind 8 passes the failure to the future's completer; every other kind treats delegate as an
     * AudioSource and only logs, so the Throwable is dropped.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            8 -> {
                (delegate as CallbackToFutureAdapter.Completer<Any?>).setException(t)
            }

            else -> CameraLogger.d(
                "Recorder",
                String.format(
                    "An error occurred while attempting to release audio source: 0x%x",
                    (delegate as AudioSource).hashCode()
                )
            )
        }
    }

    /**
     * Kind 8 completes the future with the result; other kinds only log a success message for the
     * AudioSource.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            8 -> {
                val completer = delegate as CallbackToFutureAdapter.Completer<Any?>
                try {
                    // If set itself throws, the catch below hands that Throwable to setException,
                    // so the future is failed rather than left pending.
                    completer.set(result)
                } catch (t: Throwable) {
                    completer.setException(t)
                }
            }

            else -> CameraLogger.d(
                "Recorder",
                String.format(
                    "Released audio source successfully: 0x%x",
                    (delegate as AudioSource).hashCode()
                )
            )
        }
    }

    /**
     * Kind 19 wraps the ContentInfo's own text in a ContentInfoCompat{...} frame; any other kind
     * falls back to the default Any.toString.
     */
    override fun toString(): String {
        when (kind) {
            19 -> return "ContentInfoCompat{" + delegate as ContentInfo + "}"
            else -> return super.toString()
        }
    }

    /**
     * s, q and p read the clip, the source and the ContentInfo itself straight from the delegate.
     */
    override fun s(): ClipData {
        return (delegate as ContentInfo).clip
    }

    override fun q(): Int {
        return (delegate as ContentInfo).source
    }

    override fun p(): ContentInfo {
        return delegate as ContentInfo
    }

    /**
     * Returns the same bundle that getConfig and build read, so options inserted here show up in
     * both.
     */
    override fun getMutableConfig(): MutableConfig {
        return delegate as MutableOptionsBundle
    }

    /**
     * Turns a load failure into a dismissal on the stored listener, passing the FormError through;
     * a null delegate throws at the !! instead.
     */
    override fun onConsentFormLoadFailure(formError: FormError) {
        (this.delegate as ConsentForm.OnConsentFormDismissedListener?)!!.onConsentFormDismissed(
            formError
        )
    }

    /**
     * In CameraX, MutableOptionsBundle extends OptionsBundle, so this cast also works on the
     * mutable bundle made by the Byte constructor.
     */
    override fun getConfig(): Config {
        return delegate as OptionsBundle
    }

    /**
     * Wraps OptionsBundle.from of the current bundle in CaptureRequestOptions, so it reflects
     * every option inserted before the call.
     */
    override fun build(): CaptureRequestOptions = CaptureRequestOptions(OptionsBundle.from(delegate as MutableOptionsBundle))

    /**
     * Sets the usage on the AudioAttributes builder and returns this, so calls can be chained.
     */
    fun setUsage2(usage: Int): ObjectWrapper {
        var usage = usage
        // Usage 16 is passed to the builder as 12.
        if (usage == 16) {
            // Only 16 is remapped: setUsage2(16) gives the builder 12, while setUsage2(5) passes 5
            // through unchanged.
            usage = 12
        }
        (delegate as AudioAttributes.Builder).setUsage(usage)
        return this
    }

    /**
     * Same as setUsage2 but throws away the returned wrapper.
     */
    fun applyUsage(usage: Int) {
        this.setUsage2(usage)
    }

    /**
     * Builds the platform AudioAttributes and wraps it with 0 as the second constructor argument.
     */
    fun buildAudioAttributes(): AudioAttributesImplApi21 =
        AudioAttributesImplApi21(
            (delegate as AudioAttributes.Builder).build(),
            0
        )

    /**
     * Returns true only when the installed com.android.vending package reports a versionCode at or
     * above the fixed threshold; any failure along the way yields false.
     */
    fun hasCompatiblePlayStore(): Boolean {
        val host = delegate as MeasurementHost
        var versionCode: Int
        try {
            val packageManager = Wrappers.packageManager(host.context)
            // A missing PackageManager is logged as a warning and counted as incompatible.
            if (packageManager == null) {
                val logger = host.logger
                // The logger is checked for initialization before each warning is written.
                MeasurementHost.checkInitialized(logger)
                logger.warning.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            // An uninstalled package makes getPackageInfo throw, which lands in the catch and
            // returns false.
            versionCode = packageManager.getPackageInfo("com.android.vending", 128).versionCode
        } catch (e: Exception) {
            val logger = host.logger
            MeasurementHost.checkInitialized(logger)
            logger.warning.logWithError(e, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
        // The comparison is inclusive, so a versionCode equal to the threshold passes.
        return versionCode >= 80837300
    }

    /**
     * The barcode accessors below pass the BarcodeData fields through unchanged.
     */
    override fun getValueType(): Int {
        return (delegate as BarcodeData).valueType
    }

    override fun getRawValue(): String {
        return (delegate as BarcodeData).rawValue
    }

    override fun getFormat(): Int {
        return (delegate as BarcodeData).format
    }

    /**
     * Computes the smallest axis-aligned Rect holding every corner point: for (10,20), (30,5) and
     * (25,40) it returns Rect(10, 5, 30, 40).
     */
    override fun getBoundingBox(): Rect? {
        if ((delegate as BarcodeData).cornerPoints != null) {
            // The extremes start at the opposite ends of the Int range so the first point always
            // replaces them; for a non-null but empty array the loop never runs and these starting
            // values are what the Rect receives.
            var minX = Int.MAX_VALUE
            var maxX = Int.Companion.MIN_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.Companion.MIN_VALUE

            for (i in (delegate as BarcodeData).cornerPoints.indices) {
                val point: Point = (delegate as BarcodeData).cornerPoints[i]
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }
        // Null corner points mean there is no box, so null is returned instead of a Rect.
        return null
    }

    override fun getCornerPoints(): Array<Point>? {
        return (delegate as BarcodeData).cornerPoints
    }

    /**
     * Passes the name to the UIManagerModule's direct-event lookup and returns its answer
     * unchanged.
     */
    override fun resolveCustomEventName(eventName: String?): String? {
        return (delegate as UIManagerModule).resolveCustomDirectEventName(eventName)
    }

    /**
     * Reads the view-manager names from the React instance's resolver, which is cast to
     * ViewManagerResolver.
     */
    override val componentNames: Array<String>
        get() {
            val componentNames = ((delegate as ReactInstance).viewManagerResolver as ViewManagerResolver).getViewManagerNames()
            // An empty name collection logs a warning and returns a new empty array instead of
            // converting it.
            if (componentNames.isEmpty()) {
                FLog.w("ReactInstance", "No ViewManager names found")
                return arrayOf()
            }
            return componentNames.toTypedArray<String>()
        }

    /**
     * Hands this wrapper itself to utils.sendEvent along with the name and params.
     */
    override fun sendEvent(eventName: String, params: WritableMap?) {
        utils.sendEvent(this, eventName, params)
    }

    /**
     * Passes every argument unchanged to the MeasurementClient's handleNetworkResponse.
     */
    override fun onResponse(
        appId: String?,
        status: Int,
        error: Throwable?,
        response: ByteArray?,
        headers: Map<*, *>?
    ) {
        (delegate as MeasurementClient).handleNetworkResponse(appId, status, error, response, headers)
    }

    /**
     * The first call claims the calling thread by storing it in delegate; any later call from a
     * different thread throws IllegalStateException.
     */
    fun ensureSameThread() {
        if (delegate == null) {
            delegate = Thread.currentThread()
        }
        // Uses reference identity, so the check only passes for the exact Thread object stored by
        // the first call.
        if (Thread.currentThread() !== delegate) {
            throw IllegalStateException("Wrong thread")
        }
    }

    /**
     * The nullable cast means a null delegate gives a null context rather than throwing.
     */
    override val context: ReactApplicationContext?
        get() = delegate as ReactApplicationContext?

    fun checkGrantUriPermission(provider: ContentProvider) {
        (delegate as BuildInfoProvider).javaClass
        // The check only applies on API levels 26 through 28 inclusive; on other versions the
        // method returns without checking anything.
        val i = Build.VERSION.SDK_INT
        if ((i >= 26) && (i <= 28)) {
            val string = provider.callingPackage
            val packageName = provider.context!!.packageName
            // A null calling package, or any package other than the provider's own, throws
            // SecurityException; provider.context!! throws first if the provider has no context.
            if ((string == null) || (string != packageName)) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    /**
     * Picks zip, gzip or plain JSON parsing from the content type and the URL's extension, parses
     * the stream into a Lottie composition and, when cacheKey is given, caches it under a
     * temporary name that is renamed once parsing has produced a value.
     */
    @Throws(IOException::class)
    fun loadComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<LottieComposition> {
        val cache = this.delegate as NetworkCache
        var mimeType = contentType
        // A missing content type is treated as JSON, so only the URL extension can then select zip
        // or gzip.
        if (mimeType == null) {
            mimeType = "application/json"
        }

        val fileType: FileExtension
        val result: LottieResult<LottieComposition>

        // Zip is tested first: the zip MIME types or a path ending in .lottie once the query is
        // cut at the first ?, so a URL like a/b.lottie?v=1 counts as zip.
        if (!mimeType.contains("application/zip") &&
            !mimeType.contains("application/x-zip") &&
            !mimeType.contains("application/x-zip-compressed") &&
            !url.split("\\?".toRegex())[0].endsWith(".lottie")
        ) {
            // Then gzip: the gzip MIME types or a .tgs path; anything else is parsed as JSON.
            if (!mimeType.contains("application/gzip") &&
                !mimeType.contains("application/x-gzip") &&
                !url.split("\\?".toRegex())[0].endsWith(".tgs")
            ) {
                Logger.debug("Received json response.")
                fileType = FileExtension.JSON
                // With a cache key the stream is first written to a temp cache file and parsed
                // from that file under url as its key; without one it is parsed straight from the
                // stream with a null key.
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, inputStream, fileType)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
                }
            } else {
                Logger.debug("Handling gzip response.")
                fileType = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, inputStream, fileType)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(inputStream), null)
                }
            }
        } else {
            Logger.debug("Handling zip response.")
            fileType = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, inputStream, fileType)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
            }
        }
        // Move the temporary cache file to its final name once the result loaded.
        if (cacheKey != null && result.value != null) {
            // Recomputes the temp file's name from the URL and format, as writeTempCacheFile would
            // have used it.
            val fileName = NetworkCache.filenameForUrl(url, fileType, true)
            val tempFile = File(cache.parentDir(), fileName)
            // The final name is the temp path with every ".temp" removed.
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = tempFile.renameTo(finalFile)
            Logger.debug("Copying temp file to real file (" + finalFile + ")")
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                Logger.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * Records a failure with the elapsed time now minus v: a v of 1000 read at 1250 records 250;
     * the two middle arguments are passed as null.
     */
    override fun onRequestFailed(i: Int, info: String, v: Long) {
        val recorder = (delegate as RequestTracker).recorder
        recorder.recordFailure(
            i,
            System.currentTimeMillis() - v,
            null,
            null,
            info
        )
    }

    /**
     * Records a success with the same elapsed-time arithmetic as onRequestFailed.
     */
    override fun onRequestSucceeded(i: Int, v: Long) {
        val recorder = (delegate as RequestTracker).recorder
        recorder.recordSuccess(
            i,
            System.currentTimeMillis() - v
        )
    }

    /**
     * Returns null both when delegate is null and when the context has no current activity.
     */
    fun getActivity(): Activity? {
        val reactApplicationContext = delegate as ReactApplicationContext?

        return reactApplicationContext?.currentActivity
    }

    /**
     * Emits videoCompressProgress events for the stored uuid, at most once per step multiple, and
     * remembers the last emitted percentage in lastProgress[0].
     */
    fun onCompressProgress(progress: Float) {
        val progressHolder = (delegate as ProgressState)
        val lastProgress = progressHolder.lastProgress as IntArray?
        if (progress <= 100) {
            // Rounds before the step test: with step 10 and last 40, 49.6 rounds to 50, which is a
            // multiple and greater than 40, so it is emitted.
            val progressInt = Math.round(progress)

            // Emit only on a new multiple of the step, or on every call when the step is 0.
            val isProgressStep = if (progressHolder.step == 0) {
                true
            } else {
                if (progressInt % progressHolder.step == 0) {
                    // Requiring a rise over the last emitted value stops repeats: a later 50.2
                    // also rounds to 50 and is skipped.
                    progressInt > lastProgress!![0]
                } else {
                    false
                }
            }

            if (isProgressStep) {
                // The event carries the unrounded fraction, so 49.6 is sent as 0.496 even though
                // 50 was used for the step test.
                val progressFloat = 1.toFloat() * progress / 100
                val uuid = progressHolder.uuid as String
                val event = Arguments.createMap()
                val progressMap = Arguments.createMap()
                event.putString("uuid", uuid)
                progressMap.putDouble("progress", progressFloat.toDouble())
                event.putMap("data", progressMap)
                val instance = CompressorEvents.reactContext

                // Without a React context the event is dropped, but lastProgress below is still
                // advanced.
                if (instance != null) {
                    val eventEmitter =
                        instance.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    eventEmitter?.emit(
                        "videoCompressProgress",
                        event
                    )
                }
                lastProgress!![0] = progressInt
            }
        }
    }


    /**
     * Writes t as JSON, testing types in a fixed order; a JsonSerializable that is also a
     * Collection, Map or enum uses its own serialize because that branch comes first.
     */
    @Throws(IOException::class)
    fun serializeValue(writer: ObjectWriter, logger: ILogger, t: Any?) {
        if (t == null) {
            writer.nullValue()
        } else if (t is Char) {
            writer.value(t.toString())
        } else if (t is String) {
            writer.value(t)
        } else if (t is Boolean) {
            writer.value(t)
        } else if (t is Number) {
            writer.value(t)
        } else if (t is Date) {
            // A Date is written as DateUtils' timestamp string; if formatting throws, the error is
            // logged and JSON null is written so the output stays well formed.
            try {
                writer.value(
                    DateUtils.getTimestamp(
                        t
                    )
                )
            } catch (ex: Exception) {
                logger.log(
                    SentryLevel.ERROR,
                    "Error when serializing Date",
                    ex
                )
                writer.nullValue()
            }
        } else if (t is TimeZone) {
            try {
                // A TimeZone is written as its id, with the same log-and-null fallback on failure.
                writer.value(t.id)
            } catch (ex: Exception) {
                logger.log(
                    SentryLevel.ERROR,
                    "Error when serializing TimeZone",
                    ex
                )
                writer.nullValue()
            }
        } else if (t is JsonSerializable) {
            t.serialize(
                writer,
                logger
            )
        } else if (t is Collection<*>) {
            serializeCollection(
                writer,
                logger,
                t
            )
        } else if (t is BooleanArray) {
            // Each primitive array is boxed into a List so that serializeCollection writes it as a
            // JSON array.
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is ByteArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is ShortArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is CharArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is IntArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is LongArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is FloatArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if (t is DoubleArray) {
            serializeCollection(
                writer,
                logger,
                t.toList()
            )
        } else if ((t as Any).javaClass.isArray) {
            // Every primitive array type is handled above, so only object arrays reach this
            // isArray branch and its Array<Any?> cast.
            serializeCollection(
                writer,
                logger,
                Arrays.asList(*t as Array<Any?>)
            )
        } else if (t is Map<*, *>) {
            val origin = t
            serializeMap(
                writer,
                logger,
                origin
            )
        } else if (t is Locale) {
            writer.value(t.toString())
        } else if (t is AtomicIntegerArray) {
            serializeCollection(
                writer,
                logger,
                JsonSerializationUtils.atomicIntegerArrayToList(
                    t
                )
            )
        } else if (t is AtomicBoolean) {
            writer.value(t.get())
        } else if (t is URI) {
            writer.value(t.toString())
        } else if (t is InetAddress) {
            writer.value(t.toString())
        } else if (t is UUID) {
            writer.value(t.toString())
        } else if (t is Currency) {
            writer.value(t.toString())
        } else if (t is Calendar) {
            val map = JsonSerializationUtils.calendarToMap(
                t
            )
            // A Calendar is turned into a field map and written as a JSON object.
            serializeMap(writer, logger, map!!)
        } else if (t.javaClass.isEnum) {
            // Enums are written by toString, which gives the constant's name unless the enum
            // overrides it.
            writer.value(t.toString())
        } else {
            try {
                // For any other type the delegate, which must be a JsonReflectionObjectSerializer,
                // converts the object, and the result is passed back through serializeValue.
                val serializeResult =
                    (this.delegate as JsonReflectionObjectSerializer).serialize(
                        t,
                        logger
                    )
                serializeValue(
                    writer,
                    logger,
                    serializeResult
                )
            } catch (ex: Exception) {
                logger.log(
                    SentryLevel.ERROR,
                    "Failed serializing unknown object.",
                    ex
                )
                // If that conversion throws, the error is logged and the literal string [OBJECT]
                // is written in place of the value.
                writer.value("[OBJECT]")
            }
        }
    }

    @Throws(IOException::class)
    fun serializeCollection(
        writer: ObjectWriter,
        logger: ILogger,
        collection: Collection<*>
    ) {
        // Each element goes back through serializeValue, so nested collections, maps and arrays
        // recurse; an empty collection still yields [].
        writer.beginArray()
        for (item in collection) {
            serializeValue(writer, logger, item)
        }
        // An empty collection still writes "[]".
        writer.endArray()
    }

    @Throws(IOException::class)
    fun serializeMap(writer: ObjectWriter, logger: ILogger, map: Map<*, *>) {
        // Only String keys are written, and a non-String key drops its value too: {"a": 1, 2: "b"}
        // is written as {"a":1}.
        writer.beginObject()
        for (key in
        map.keys) {
            if (key is String) {
                writer.name(key)
                serializeValue(writer, logger, map[key])
            }
        }
        writer.endObject()
    }

    /**
     * Fails the stored TaskResult once; the check and the writes all happen under its lock, so a
     * concurrent second call sees complete set and throws.
     */
    fun setException(e: Exception) {
        val taskCompletionSource = delegate as TaskResult?

        synchronized(taskCompletionSource!!.lock) {
            if (taskCompletionSource.complete) {
                throw IllegalStateException("Cannot set the error on a completed task.")
            } else {
                taskCompletionSource.complete = true
                taskCompletionSource.exception = e
                (taskCompletionSource.lock as java.lang.Object).notifyAll()
                taskCompletionSource.notifyListeners()
            }
        }
    }

    /**
     * Each completed task counts the latch down once, whether it succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (delegate as CountDownLatch).countDown()
    }
}
