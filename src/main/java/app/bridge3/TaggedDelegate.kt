/*
 * Wraps one stored object, whose type is picked by whichever constructor ran, and implements many
 * unrelated callback, factory and decoder interfaces by casting that object to the type each
 * method expects and forwarding to it. The integer tag records the constructor branch, but only
 * toString and the two branching constructors read it. Calling a method on an instance built for
 * another purpose ends in a ClassCastException. The camera path runs a captured packet through
 * processCapturedImage into one of two JPEG builders, always closing the source image. The
 * measurement helpers store a URL with its timestamp and later check that timestamp against a
 * configured expiry.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.bridge3

import adapters.CallbackAdapter

import provider.ApplicationSource
import provider.ApplicationWrapper
import provider.InstanceSource

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture as CaptureTarget
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageCaptureException

import androidx.camera.core.imagecapture.Image2JpegBytes

import androidx.camera.core.processing.Packet

import androidx.room.Room
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.core.Logger
import common.MapUtils

import io.sentry.util.Objects as Checks
import support.Completions

import androidx.camera.core.impl.utils.Exif as ExifData
import androidx.camera.core.impl.utils.TransformUtils

import ticker.Ticker
import ticker.TickerSettings

import androidx.camera.core.impl.utils.futures.FutureCallback

import androidx.camera.core.internal.TargetConfig

import measurement.ConfigFlags
import measurement.LogChannel
import measurement.MeasurementService
import measurement.ServiceLogger

import component.ServiceComponent

import androidx.camera.core.internal.utils.ImageUtil.CodecFailedException

import androidx.camera.extensions.internal.ExtensionVersion
import androidx.camera.extensions.internal.Version

import ads.AdResult

import androidx.camera.extensions.internal.compat.quirk.DeviceQuirks as ExtensionQuirks

import signal.Signal

import io.sentry.SendCachedEnvelopeFireAndForgetIntegration

import com.google.gson.JsonIOException

import com.google.gson.internal.ObjectConstructor

import source.StoreProvider

import store.SimpleStore
import store.Store

import deferred.ResultHolder

import callback.Callback

import androidx.profileinstaller.ProfileInstaller

import androidx.camera.video.VideoEncoderSession as EncoderSession

import androidx.room.RoomDatabase

import com.facebook.imagepipeline.decoder.ImageDecoder

import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo

import com.facebook.imagepipeline.common.ImageDecodeOptions

import gif.GifImageFactory

import com.facebook.common.memory.PooledByteBuffer

import com.facebook.common.references.CloseableReference

import suppliers.FactorySupplier

import adapters.AdShowCallback as AdEventListener

import app.support3.DeferredRunner as ListenerGroup

import observers.Observer

import androidx.camera.core.impl.Quirks

import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.emoji2.viewsintegration.EmojiEditTextHelper

import android.app.Application
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.EditText

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.core.impl.MutableConfig
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.extensions.internal.compat.quirk.ExtensionDisabledQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.WorkDatabase

import app.notifee.core.database.NotifeeCoreDatabase

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.android.gms.internal.ads.Pw
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.ads.bC
import com.google.android.gms.internal.ads.bj
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.internal.ads.z4_2
import com.google.firebase.messaging.p_2

import io.callavan.sdk.N_2
import io.sentry.EnvelopeSender
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryLevel
import io.sentry.SentryOptions

import ir.tapsell.mediation.billboard.r0_2
import ir.tapsell.mediation.billboard.s0_2

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.Buffer
import java.util.Arrays
import java.util.Objects
import java.util.UUID

class TaggedDelegate : InstanceSource, qw, FutureCallback<Any?>, ImageDecoder, ObjectConstructor<Any?>, StoreProvider, N_2,
    SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetFactory, Signal, ProfileInstaller.DiagnosticsCallback {
    /**
     * Set once by each constructor; toString reads it, and the Quirks and Int constructors branch
     * on the value they are given.
     */
    @JvmField
    val tag: Int

    /**
     * Holds whatever the chosen constructor built or received; each method casts it to its own
     * expected type without checking.
     */
    @JvmField
    val delegate: Any?

    constructor(settings: TickerSettings) {
        // The Ticker gets count first and start second, the reverse of the order they are read
        // from the settings.
        tag = 6
        val start = settings.start
        val count = settings.count
        delegate = Ticker(count, start)
    }

    /**
     * Stores any object under any tag unchecked, for the methods (such as getStore, construct or
     * create) whose delegate no dedicated constructor builds.
     */
    constructor(delegate: Any?, tag: Int) {
        this.tag = tag
        this.delegate = delegate
    }

    /**
     * Builds the Room database at most once per process with double-checked locking on the
     * database class, so concurrent callers share one instance; the application context keeps the
     * singleton from holding the caller's context.
     */
    constructor(context: Context) {
        tag = 0
        if (NotifeeCoreDatabase.l == null) {
            val databaseClass = NotifeeCoreDatabase::class.java
            synchronized(databaseClass) {
                if (NotifeeCoreDatabase.l == null) {
                    val builder: RoomDatabase.Builder<NotifeeCoreDatabase> = Room.databaseBuilder(context.applicationContext, databaseClass, "notifee_core_database")
                    builder.addMigrations(NotifeeCoreDatabase.n)
                    NotifeeCoreDatabase.l = builder.build() as NotifeeCoreDatabase
                }
            }
        }
        // Outside the lock the static is read again, since another thread may have set it between
        // the first check and here.
        delegate = NotifeeCoreDatabase.l.p()
    }

    constructor(adStateNotifier: Y7_2) {
        tag = 28
        delegate = adStateNotifier
    }

    constructor(workDatabase: WorkDatabase) {
        tag = 7
        delegate = workDatabase
    }

    /**
     * Tag 5 nests a tag-8 wrapper, so the outer delegate is another TaggedDelegate whose own
     * delegate is the JPEG metadata quirk; buildJpegImage depends on this two-level shape.
     */
    constructor(quirks: Quirks, tag: Int) {
        this.tag = tag
        when (tag) {
            5 -> delegate = TaggedDelegate(quirks, 8)
            8 -> delegate = quirks.get(IncorrectJpegMetadataQuirk::class.java)
            else -> delegate = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
        }
    }

    /**
     * From API 30 the newer controller is used and its view field is set explicitly; older
     * versions get the API 20 controller.
     */
    constructor(view: View) {
        tag = 17
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = SoftwareKeyboardControllerCompat.Impl30(view)
            controller.mView = view
            delegate = controller
        } else {
            delegate = SoftwareKeyboardControllerCompat.Impl20(view)
        }
    }

    constructor(text: EditText) {
        tag = 15
        delegate = EmojiEditTextHelper(text)
    }

    /**
     * Tags 11, 13, 20 and 27 build simple values; any other tag builds a capture configuration
     * bundle whose target class and name are fixed.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            11 -> delegate = FloatArray(32)
            13 -> delegate = ExtensionQuirks.get(ExtensionDisabledQuirk::class.java)
            20 -> delegate = HashMap<Any?, Any?>()
            27 -> delegate = ResultHolder()
            else -> {
                // The bundle is new and empty, so both lookups below throw
                // IllegalArgumentException, which the catches turn into a null result.
                val config: MutableConfig = MutableOptionsBundle.create()
                delegate = config
                var targetName: Any? = null
                var targetClass: Any? = null
                try {
                    targetClass = config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS)
                } catch (e: IllegalArgumentException) {
                    // option not set yet
                }
                val configuredClass = targetClass as Class<*>?
                if (configuredClass != null && configuredClass != CaptureTarget::class.java) {
                    // The message embeds this, which calls toString before the delegate field is
                    // assigned a final meaning; for this tag it uses the default object text.
                    throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
                }
                val mutableConfig = delegate as MutableOptionsBundle
                mutableConfig.insertOption(TargetConfig.OPTION_TARGET_CLASS, CaptureTarget::class.java)
                try {
                    targetName = mutableConfig.retrieveOption(TargetConfig.OPTION_TARGET_NAME)
                } catch (e: IllegalArgumentException) {
                    // option not set yet
                }
                if (targetName == null) {
                    // For example the name becomes the ImageCapture canonical class name, a dash,
                    // then a random UUID, so each bundle built here gets a distinct name.
                    val name = CaptureTarget::class.java.canonicalName + "-" + UUID.randomUUID()
                    mutableConfig.insertOption(TargetConfig.OPTION_TARGET_NAME, name)
                }
            }
        }
    }

    /**
     * Only the TickerSettings constructor sets tag 6.
     */
    override fun toString(): String =
        if (tag != 6) {
            super.toString()
        } else {
            "TickerFactory"
        }

    /**
     * Formats 256 and 4101 reuse the bytes already in the first plane; format 35 is encoded
     * through the YUV-to-JPEG path; any other format throws. The finally closes the image whether
     * encoding succeeds or throws, so callers must not reuse it afterwards.
     */
    @Throws(Exception::class)
    fun processCapturedImage(entry: Any?): Any? {
        val input = entry as Image2JpegBytes.In
        val imageProxy: Packet<ImageProxy> = input.packet
        try {
            val format = imageProxy.format
            val outputValue: Packet<ByteArray> = when (format) {
                256, 4101 -> buildJpegImage(input, format)
                35 -> createJpegImage(input)
                else -> throw IllegalArgumentException("Unexpected format: $format")
            }
            return outputValue
        } finally {
            imageProxy.data.close()
        }
    }

    /**
     * Completes the ResultHolder built for tag 27 with true; addCallback callbacks registered on
     * the same holder are then run by Completions.
     */
    override fun a() {
        val holder: ResultHolder
        holder = delegate as ResultHolder
        holder.complete(true)
    }

    override fun getStore(): Store {
        val store: SimpleStore
        store = delegate as SimpleStore
        return store
    }

    /**
     * Never returns: every call throws, using the delegate string as the message.
     */
    override fun construct(): Any? {
        val message: String
        message = delegate as String
        throw JsonIOException(message)
    }

    override fun e(result: Any?) {
        // The assignment upcasts the delegate to its declared interface; the lock on it serializes
        // this call with J.
        val target: bC = delegate as bj
        val adResult: AdResult
        adResult = result as AdResult
        synchronized(target) {
            target.a1(z4_2(adResult, 27))
        }
    }

    /**
     * Only the exception message is forwarded, so a null message is passed on as null and the
     * stack trace is dropped.
     */
    override fun J(e: Throwable) {
        val target: bC = delegate as bj
        val message = e.message
        synchronized(target) {
            target.a1(Pw(message, 10))
        }
    }

    /**
     * Returns false whenever the tag-13 constructor found no ExtensionDisabledQuirk. Otherwise it
     * returns true only for four brand and device rules: two depend on the extension version, and
     * one also requires camera id "0".
     */
    fun shouldSkipForDevice(cameraId: String): Boolean {
        if ((delegate as ExtensionDisabledQuirk?) != null) {
            val brand: String = Build.BRAND
            if (("google".equals(brand, true) && "redfin".equals(Build.DEVICE, true) && (!ExtensionVersion.isMinimumCompatibleVersion(
                    Version.VERSION_1_2
                ) || !ExtensionVersion.isExtensionVersionSupported())) || ("motorola".equals(
                    brand,
                    true
                ) && ExtensionVersion.isMaximumCompatibleVersion(Version.VERSION_1_1)) || ("realme".equals(
                    brand,
                    true
                ) && ExtensionVersion.isMaximumCompatibleVersion(Version.VERSION_1_1)) || ("samsung".equals(brand, true) && "a52sxq".equals(
                    Build.DEVICE,
                    true
                ) && cameraId == "0")
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Completion on the same holder comes from a(); the callback is wrapped in an adapter before
     * Completions registers it.
     */
    override fun addCallback(callback: Callback) {
        val holder: ResultHolder
        holder = delegate as ResultHolder
        Completions.whenDone(holder, CallbackAdapter(callback, 10))
    }

    /**
     * Codes outside the five known constants are logged as an empty string.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        val message: String = when (code) {
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_EXISTS -> "DIAGNOSTIC_CURRENT_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_EXISTS -> "DIAGNOSTIC_REF_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED -> "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
            else -> ""
        }
        Log.d("ProfileInstaller", message)
    }

    /**
     * Both arguments must be non-null or requireNonNull throws. A null dir path, or one rejected
     * by hasValidPath, logs an error and returns null instead of a sender.
     */
    override fun create(scopes: IScopes, options: SentryOptions): SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget? {
        Checks.requireNonNull(scopes, "Scopes are required")
        Checks.requireNonNull(options, "SentryOptions is required")
        val cacheDirPath = (delegate as SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetDirPath).dirPath
        if (cacheDirPath != null && hasValidPath(cacheDirPath, options.logger)) {
            // The sender takes its serializer, logger, flush timeout and queue size from the
            // options passed to this call.
            val sender = EnvelopeSender(
                scopes, options.serializer, options.logger, options.flushTimeoutMillis,
                options.maxQueueSize
            )
            val logger: ILogger = options.logger
            @Suppress("UNUSED_VARIABLE")
            val file = File(cacheDirPath)
            return processDir(sender, cacheDirPath, logger)
        }
        options.logger.log(SentryLevel.ERROR, "No cache dir path is defined in options.")
        return null
    }

    /**
     * The GIF factory is created lazily on the first decode and stored on the delegate factory, so
     * later calls reuse it.
     */
    override fun decode(image: EncodedImage, length: Int, quality: QualityInfo, options: ImageDecodeOptions): CloseableImage {
        val factory = delegate as AnimatedFactoryV2Impl
        if (factory.e == null) {
            val supplier = FactorySupplier(factory, 16)
            factory.e = GifImageFactory(supplier, factory.a, factory.k)
        }
        val gifFactory = factory.e
        val bitmapConfig = options.bitmapConfig
        val decoder = GifImageFactory.gifDecoder
        // The decoder is static on GifImageFactory; when it is absent every decode throws instead
        // of returning an image.
        if (decoder == null) {
            throw UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module")
        }
        // The reference taken here is closed in the finally, so the byte buffer's count is
        // released even when decoding throws.
        val bytesRef = CloseableReference.cloneOrNull(image.byteBufferRef)!!
        try {
            val buffer = bytesRef.get() as PooledByteBuffer
            // A direct ByteBuffer is decoded when the pooled buffer exposes one; otherwise the
            // native pointer and size are used.
            val animation = if (buffer.byteBuffer != null) decoder.decodeFromBuffer(buffer.byteBuffer, options) else decoder.decodeFromNative(buffer.nativePtr, buffer.size(), options)
            return GifImageFactory.buildImage(image.source, options, animation)
        } finally {
            bytesRef.close()
        }
    }

    /**
     * A failed encoder configuration closes the whole encoder session, not just the failed step.
     */
    override fun onFailure(e: Throwable) {
        Logger.w("VideoEncoderSession", "VideoEncoder configuration failed.", e)
        (delegate as EncoderSession).closeInternal()
    }

    override fun onSuccess(result: Any?) {
        // nothing to do on success
    }

    /**
     * Unwraps the application from the delegate source and wraps it again on every call, so each
     * call returns a new wrapper.
     */
    override fun get(): Any? {
        val application = (delegate as ApplicationSource).get() as Application
        return ApplicationWrapper(application)
    }

    companion object {
        /**
         * Shared by getInstance; it holds only the tag-0 instance built from a Context.
         */
        @JvmField
        var me: TaggedDelegate? = null

        /**
         * Locks the class so two threads cannot both build the instance; the constructor's own
         * database lock nests inside this one.
         */
        @JvmStatic
        fun getInstance(context: Context): TaggedDelegate {
            return synchronized(TaggedDelegate::class.java) {
                if (me == null) {
                    me = TaggedDelegate(context)
                }
                me!!
            }
        }

        /**
         * Encodes the YUV image already cropped and rotated. The resulting Exif is read back from
         * the new bytes, so its metadata matches the output rather than the input. Both failures
         * become ImageCaptureException with ERROR_FILE_IO.
         */
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun createJpegImage(imageContent: Image2JpegBytes.In): Packet<ByteArray> {
            val imageProxy: Packet<ImageProxy> = imageContent.packet
            val image = imageProxy.data
            val cropRect = imageProxy.cropRect

            val byteArray: ByteArray
            try {
                byteArray = ImageUtil.yuvImageToJpegByteArray(
                    image,
                    cropRect,
                    imageContent.jpegQuality,
                    imageProxy.rotationDegrees
                )
            } catch (e: CodecFailedException) {
                throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to encode the image to JPEG.", e)
            }

            val exif: ExifData
            try {
                exif = ExifData.createFromInputStream(ByteArrayInputStream(byteArray))
            } catch (e: IOException) {
                throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to extract Exif from YUV-generated JPEG", e)
            }

            // Output size and crop rect both come from the crop: a crop of (100, 50, 740, 530)
            // gives size 640x480 and rect (0, 0, 640, 480).
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            val rotationDegrees = imageProxy.rotationDegrees
            val transform = imageProxy.sensorToBufferTransform
            val referenceRect = TransformUtils.NORMALIZED_RECT
            // With that crop, the sensor-to-buffer matrix is post-translated by (-100, -50) so it
            // maps into the cropped image.
            val matrix = Matrix(transform).apply {
                // the encoded image starts at the crop origin
                postTranslate(
                    -cropRect.left.toFloat(),
                    -cropRect.top.toFloat()
                )
            }
            val captureResult = imageProxy.cameraCaptureResult
            // The packet is tagged with format 256, the same value processCapturedImage sends to
            // buildJpegImage.
            return Packet.of(byteArray, exif, 256, size, rect, rotationDegrees, matrix, captureResult)
        }
    }

    /**
     * Expired means a time was stored and the time elapsed since it exceeds URL_EXPIRY: stored
     * 1000, now 7000 and expiry 5000 give 6000 > 5000, so true.
     */
    fun isSessionExpired(): Boolean {
        if (hasSessionStarted()) {
            val service = delegate as MeasurementService
            val timestamp = System.currentTimeMillis()
            val prefs = service.prefs
            MeasurementService.requireReady(prefs)
            if (timestamp - prefs.storedUrlTime.get() > service.config.getLong(null, ConfigFlags.URL_EXPIRY)) {
                return true
            }
        }
        return false
    }

    /**
     * A stored time of 0 or less counts as no session; setDeepLinkParams is what sets it to the
     * current time.
     */
    fun hasSessionStarted(): Boolean {
        val prefs = (delegate as MeasurementService).prefs
        MeasurementService.requireReady(prefs)
        return prefs.storedUrlTime.get() > 0L
    }

    /**
     * Must run on the worker's thread, which checkThread enforces. A blocked service or an empty
     * bundle leaves the stored URL and time unchanged.
     */
    fun setDeepLinkParams(bundle: Bundle, path: String) {
        val service = delegate as MeasurementService
        val worker = service.worker
        val prefs = service.prefs
        MeasurementService.requireInitialized(worker)
        worker.checkThread()

        if (service.isBlocked())
            return

        val url: String? =
            if (bundle.isEmpty)
                null
            else {
                // An empty path becomes "auto"; for example, path "" with bundle {a: "1"} yields
                // "auto?a=1".
                val resolvedPath = if (path.isEmpty()) "auto" else path
                val builder = Uri.Builder()
                builder.path(resolvedPath)
                for (key in bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                builder.build().toString()
            }

        if (!TextUtils.isEmpty(url)) {
            MeasurementService.requireReady(prefs)
            prefs.storedUrl.set(url)
            val storedUrlTime = prefs.storedUrlTime
            storedUrlTime.set(System.currentTimeMillis())
        }
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for them data must be
     * a Throwable or null. Code 9 and unknown codes log an empty message. The code is always
     * passed on to the receiver.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message: String
        when (code) {
            1 -> message = "RESULT_INSTALL_SUCCESS"

            2 -> message = "RESULT_ALREADY_INSTALLED"

            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION"

            4 -> message = "RESULT_NOT_WRITABLE"

            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"

            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND"

            7 -> message = "RESULT_IO_EXCEPTION"

            8 -> message = "RESULT_PARSE_EXCEPTION"

            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"

            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> message = ""
        }

        if (code == 6 || code == 7 || code == 8)
            Log.e("ProfileInstaller", message, data as Throwable?)
        else
            Log.d("ProfileInstaller", message)

        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Calling it twice with one key reuses the key's group and appends second entries to both
     * callback lists; nothing removes duplicates.
     */
    fun addListener(key: String, listener: AdEventListener) {
        val notifier: Y7_2
        notifier = delegate as Y7_2
        val added = r0_2(listener, 1)
        // The listener is registered under the key in three maps, each with its own wrapper. The
        // group in readyRunners is created the first time the key is seen.
        val groups = notifier.readyRunners as LinkedHashMap<String, ListenerGroup>
        var group: ListenerGroup? = groups[key]
        if (group == null) {
            group = ListenerGroup()
            groups[key] = group
        }
        group.runWhenReady(added)
        var removed: s0_2
        removed = s0_2(listener, 0)
        MapUtils.addToList(notifier.clickCallbacks as MutableMap<String, MutableList<Any?>>, key, removed)
        removed = s0_2(listener, 1)
        MapUtils.addToList(notifier.showFailureCallbacks as MutableMap<String, MutableList<Any?>>, key, removed)
    }

    /**
     * Runs under the owner's lock; the LinkedHashSet ignores a second add of the same observer and
     * keeps insertion order.
     */
    fun updateListener(listener: Any?, enabled: Boolean) {
        val observer: Observer
        observer = listener as Observer
        val owner: p_2
        owner = delegate as p_2
        synchronized(owner) {
            if (enabled) {
                (owner.d as LinkedHashSet<Observer>).add(observer)
            } else {
                (owner.d as LinkedHashSet<Observer>).remove(observer)
            }
        }
    }

    /**
     * Returns the first plane's bytes, trimmed only when the tag-8 wrapper found the metadata
     * quirk.
     */
    fun buildJpegImage(imageContent: Image2JpegBytes.In, pixelFormat: Int): Packet<ByteArray> {
        val imageProxy: Packet<ImageProxy> = imageContent.packet
        // The delegate must be the tag-5 wrapper built from Quirks. Its own delegate holds
        // the JPEG metadata quirk, or null when that quirk is absent.
        val owner = delegate as TaggedDelegate
        val image = imageProxy.data
        val quirk = owner.delegate as IncorrectJpegMetadataQuirk?
        var start = 0
        var byteBuffer: ByteArray
        if (quirk != null) {
            val buffer = image.planes[0].buffer
            val capacity = buffer.capacity()
            byteBuffer = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(byteBuffer)
            // i walks the segment chain; i2 is a separate cursor for the fallback marker search,
            // and both begin past the two-byte image header.
            var i2 = 2
            var i = 2
            while (true) {
                // skip marker segments until the start-of-scan marker (FF DA)
                if (i + 4 <= capacity && byteBuffer[i].toInt() == -1) {
                    if (byteBuffer[i + 1].toInt() != -38) {
                        // The next segment starts after the two-byte marker plus the big-endian
                        // length: at offset 2, bytes FF E1 00 10 give length 16, so i becomes 20.
                        i += (((byteBuffer[i + 2].toInt() and 0xff) shl 8) or (byteBuffer[i + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // no valid segment chain: look for a start-of-image marker (FF D8)
                    while (true) {
                        val n = i2 + 1
                        if (n > capacity) {
                            start = -1
                            break
                        }
                        if (byteBuffer[i2].toInt() == -1 && byteBuffer[n].toInt() == -40) {
                            start = i2
                            break
                        }
                        i2 = n
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Reaching start-of-scan leaves start at 0, so this keeps bytes 0 up to the
                // buffer's limit. A start-of-image marker found at offset k drops the k bytes
                // before it. When none is found, the loop breaks before this copy and the full
                // array is kept.
                byteBuffer = Arrays.copyOfRange(byteBuffer, start, buffer.limit())
                break
            }
        } else {
            val buffer = image.planes[0].buffer
            byteBuffer = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(byteBuffer)
        }
        val exif = imageProxy.exif
        // A packet without Exif throws here rather than producing output without metadata.
        Objects.requireNonNull(exif)
        return Packet.of(
            byteBuffer,
            exif!!,
            pixelFormat,
            imageProxy.size,
            imageProxy.cropRect,
            imageProxy.rotationDegrees,
            imageProxy.sensorToBufferTransform,
            imageProxy.cameraCaptureResult
        )
    }

    /**
     * The channel is chosen by eventType: 1 gives verbose, 2 error, 4 debug, 5 warn, and anything
     * else info. For error and warn, the first flag picks the monitored channel; otherwise a false
     * second flag picks the unmonitored one and a true second flag the plain one. So eventType 2
     * with both flags false uses errorNotMonitored.
     */
    fun logEventWithParams(eventType: Int, eventName: String, params: List<*>, hasMandatoryParamsBase: Boolean, hasMandatoryParamsBool: Boolean) {
        val component: ServiceComponent = delegate as ServiceLogger
        val log = (component.service as MeasurementService).log
        MeasurementService.requireInitialized(log)
        val channel: LogChannel = when (eventType - 1) {
            0 -> log.verbose

            1 -> if (hasMandatoryParamsBase) log.errorMonitored
            else if (!hasMandatoryParamsBool) log.errorNotMonitored
            else log.error

            3 -> log.debug

            4 -> if (hasMandatoryParamsBase) log.warnMonitored
            else if (!hasMandatoryParamsBool) log.warnNotMonitored
            else log.warn

            else -> log.info
        }
        // One to three params are passed as arguments; with none or more than three, only the name
        // is logged and every param is dropped.
        when (params.size) {
            1 -> channel.logWithArg(params[0], eventName)
            2 -> channel.logWithTwoArgs(params[0], eventName, params[1])
            3 -> channel.logWithThreeArgs(params[0], eventName, params[1], params[2])
            else -> channel.log(eventName)
        }
    }
}
