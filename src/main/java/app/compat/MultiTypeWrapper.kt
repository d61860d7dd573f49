/*
 * Wraps one `target` object together with an integer `originalType` and implements many unrelated
 * platform and library callback interfaces over it. Each method casts `target` to the one type it
 * needs and delegates to it, so a method is only usable on an instance built with a matching
 * target; otherwise the cast throws ClassCastException. The constructors set the pair, and the
 * single-int constructor builds some targets itself from the code. `onSuccess` and `onFailure` are
 * the only methods that branch on `originalType`: code 6 means a ResultCallback target, and any
 * other value means a VideoRecorder target.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(com.facebook.react.common.annotations.FrameworkAPI::class, com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.compat

import adformat.AdUnitKey
import ir.tapsell.mediation.billboard.ad.load.AdRequest as AdRequestParams
import ads.client.ClientSettings
import ads.runtime.AdsRuntime
import ads.util.DebugLog
import androidx.camera.core.Logger
import androidx.core.util.Preconditions
import app.collections.FlowIteratorFactory
import app.storage.PreferenceStore
import androidx.camera.video.internal.audio.AudioSettings
import callbacks.ErrorCallback
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks as ServiceLocator
import components.Component
import com.google.gson.internal.ObjectConstructor
import engine.NetworkCourier as DeviceInfoProvider
import com.google.gson.JsonIOException
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.camera.core.impl.utils.futures.ListFuture
import androidx.core.util.Supplier
import holders.CallbackBundle
import keys.AppKey
import provision.InstanceFactory
import provision.ScheduledInstance
import provision.Schedulers
import androidx.camera.core.internal.compat.quirk.DeviceQuirks as CoreDeviceQuirks
import kotlin.reflect.KProperty
import loading.PlacementLoader
import reporting.ReportDataCollector
import logging.ResponseHandler as ResponseCallback
import results.ResultCallback
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionCommands
import signals.SignalGenerator
import sources.Source
import androidx.camera.video.internal.config.AudioConfigUtil
import calls.enqueueWithCallbacks
import sync.SyncResponseCacheStorage
import timesignal.TaskChainState
import core.TaskErrors
import timesignal.TimeSignalClient
import androidx.camera.video.AudioSpec as AudioSpecData
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder as VideoRecorder

import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.Image
import android.media.browse.MediaBrowser
import android.os.Build
import android.os.Parcel
import android.os.StatFs
import android.service.media.MediaBrowserService
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.impl.ReadableConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import androidx.media3.common.util.Assertions

import com.facebook.react.bridge.JSBundleLoaderDelegate
import com.facebook.react.runtime.ReactInstance
import com.google.android.gms.internal.ads.q7_2
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.FutureCallback

import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.IVersionDetector
import io.sentry.SentryIntegrationPackageStorage
import io.sentry.SentryOptions
import io.sentry.android.replay.DefaultReplayBreadcrumbConverter
import io.sentry.internal.ManifestVersionReader

import ir.tapsell.mediation.billboard.U0_2
import ir.tapsell.mediation.billboard.AdLoadApi as W0_2
import ir.tapsell.mediation.billboard.h
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.AdFillCallback

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.LinkedList
import java.util.Locale
import java.util.jar.Manifest

import kotlin.jvm.internal.Ref

/**
 * Every interface method reads the same mutable `target` field, so the constructor that was used
 * decides which methods can run without a failed cast.
 */
class MultiTypeWrapper : JSBundleLoaderDelegate, InstanceFactory, ReadableConfig, FutureCallback<Any?>, Continuation<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>, qw, Supplier<Any?>, ObjectConstructor<Any?>, Component, IVersionDetector,
    SentryOptions.BeforeBreadcrumbCallback {

    /**
     * Rebuilds MediaItem objects from parceled data and hands them to the browse result: a List of
     * Parcels becomes a list of items, a single Parcel becomes one item, and any other value,
     * including null, sends a null result.
     */
    fun sendBrowseResult(items: Any?) {
        @Suppress("UNCHECKED_CAST")
        val result = target as MediaBrowserService.Result<Any?>
        when (items) {
            is List<*> -> {
                val mediaItems = ArrayList<MediaBrowser.MediaItem>(items.size)
                @Suppress("UNCHECKED_CAST")
                for (parcel in items as List<Parcel>) {
                    // Each parcel is rewound to offset 0 before reading, because createFromParcel
                    // reads from the current data position.
                    parcel.setDataPosition(0)
                    mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel))
                    // The parcel is recycled as soon as it has been read, so the caller must not
                    // touch it afterwards.
                    parcel.recycle()
                }
                result.sendResult(mediaItems)
            }
            is Parcel -> {
                items.setDataPosition(0)
                result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(items))
                items.recycle()
            }
            else -> result.sendResult(null)
        }
    }

    /**
     * Sets the usage on the AudioAttributes.Builder target, such as the one created by constructor
     * code 29, to the platform value 1 (USAGE_MEDIA), and returns this wrapper so calls can be
     * chained.
     */
    fun setUsageMedia(): MultiTypeWrapper {
        (this.target as AudioAttributes.Builder).setUsage(1)
        return this
    }

    fun withMediaUsage(): MultiTypeWrapper = setUsageMedia()

    /**
     * Success callback for the signal generator's web view setup; it reports and records success
     * only when the q7_2.j9 flag is on.
     */
    override fun e(o: Any?) {
        val generator = this.target as SignalGenerator

        DebugLog.debug("Initialized webview successfully for SDKCore.")

        // The flag value is cast to Boolean, so a missing or non-Boolean value throws here.
        if (ClientSettings.instance.flags.get(q7_2.j9) as Boolean) {
            FlowIteratorFactory.report(
                generator.pingReporter,
                "sgs",
                Pair("se", "query_g"),
                Pair("ad_format", AdUnitKey.BANNER.name),
                Pair("rtype", 6.toString()),
                Pair("scar", "true"),
                Pair("sgi_rn", generator.initAttempts.get().toString()),
            )

            // J reads this flag, and once it is true J stops retrying initialization.
            generator.webViewInitialized.set(true)
        }
    }

    /**
     * The three plane accessors read an Image.Plane target directly, with no copy of the buffer.
     */
    fun getBuffer(): ByteBuffer = (this.target as Image.Plane).buffer
    fun getPixelStride(): Int = (this.target as Image.Plane).pixelStride
    fun getRowStride(): Int = (this.target as Image.Plane).rowStride
    override fun getConfig(): Config = this.target as Config

    /**
     * Does nothing when the target is null, and otherwise hides the soft keyboard using the view's
     * window token.
     */
    fun hideKeyboard() {
        val view = this.target as View? ?: return
        (view.context.getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns the free space on the filesystem that holds the output file, measured through StatFs
     * on the file's path.
     */
    fun availableBytes(): Long {
        val outputOpts = this.target as FileOutputOptions?
        if (outputOpts !is FileOutputOptions) {
            throw AssertionError("Unknown OutputOptions: $outputOpts")
        }
        val path = outputOpts.file.path
        return StatFs(path).availableBytes
    }

    /**
     * Unlike loadScriptFromFile, this loads the split bundle without updating the context's source
     * URL.
     */
    override fun loadSplitBundleFromFile(fileName: String, sourceURL: String) {
        (this.target as ReactInstance).loadJSBundleFromFile(fileName, sourceURL)
    }

    /**
     * For code 6 the Throwable is wrapped in an Exception and passed with a null result; for any
     * other code it ends the recorder's in-progress recording with an error.
     */
    override fun onFailure(t: Throwable) {
        when (this.originalType) {
            6 -> (this.target as ResultCallback).onResult(Exception(t), null)
            else -> {
                val recorder = this.target as VideoRecorder
                // Throws IllegalStateException when no recording is in progress.
                Preconditions.checkState(recorder.mInProgressRecording != null, "In-progress recording shouldn't be null")
                // A recording that is already stopping is not finalized a second time.
                if (recorder.mInProgressRecordingStopping) return
                Logger.d("Recorder", "Encodings end with error: $t")
                // Finalizes with code 8 when there is no audio encoder and with code 6 otherwise,
                // passing the failure as the cause.
                recorder.finalizeInProgressRecording(if (recorder.mAudioEncoder == null) 8 else 6, t)
            }
        }
    }

    /**
     * Sets the source URL on the context before loading from assets; the loadSynchronously flag is
     * not used.
     */
    override fun loadScriptFromAssets(assetManager: AssetManager, assetURL: String, loadSynchronously: Boolean) {
        val instance = this.target as ReactInstance
        instance.context.setSourceURL(assetURL)
        instance.loadJSBundleFromAssets(assetManager, assetURL)
    }

    /**
     * Failure callback for web view setup: reports the error, sends an "sgf" ping with the failure
     * message and the attempt count, logs it, and may retry.
     */
    override fun J(t: Throwable) {
        AdsRuntime.instance.errorReporter.reportError("SignalGeneratorImpl.initializeWebViewForSignalCollection", t)

        val generator = this.target as SignalGenerator
        FlowIteratorFactory.report(
            generator.pingReporter,
            "sgf",
            Pair("sgf_reason", t.message),
            Pair("se", "query_g"),
            Pair("ad_format", AdUnitKey.BANNER.name),
            Pair("rtype", 6.toString()),
            Pair("scar", "true"),
            Pair("sgi_rn", generator.initAttempts.get().toString()),
        )

        DebugLog.error("Failed to initialize webview for loading SDKCore. ", t)

        val settings = ClientSettings.instance
        // The conditions short-circuit, so initAttempts is only incremented when the flag is on
        // and the web view is not yet initialized. For example, with a k9 limit of 3, failures
        // seen at counts 0, 1 and 2 retry, and the fourth failure reads 3 and stops.
        if (settings.flags.get(q7_2.j9) as Boolean
            && !generator.webViewInitialized.get()
            && generator.initAttempts.getAndIncrement() < settings.flags.get(q7_2.k9) as Int
        ) {
            generator.initializeWebView()
        }
    }

    // Finds the end of the image data: walks the JPEG segments up to the start-of-scan marker,
    // then searches for the end-of-image marker.
    fun findJpegEndOffset(data: ByteArray): Int {
        // The target is the quirk looked up by constructor code 10; when it is null the search is
        // skipped.
        val jpegQuirk = this.target as LargeJpegImageQuirk?
        val shouldFind = jpegQuirk != null && (
                "Samsung".equals(Build.BRAND, true) && LargeJpegImageQuirk.SAMSUNG_DEVICE_MODELS.contains(Build.MODEL.uppercase(Locale.US)) ||
                        LargeJpegImageQuirk.isVivoProblematicDevice() ||
                        data.size > 10000000
                )

        // Without the quirk, or on unaffected devices with data of at most 10,000,000 bytes, the
        // whole array is treated as image data.
        if (!shouldFind) return data.size

        var endOffset = -1
        // Starts at offset 2, past the two-byte start-of-image marker.
        var pos = 2
        // Needs four bytes at pos, the marker plus a two-byte length, before it reads a segment
        // header.
        outer@ while (pos + 4 <= data.size) {
            // A byte that is not 0xFF where a marker should be ends the walk, and the full size is
            // returned.
            if ((data[pos].toInt() and 0xFF) != 0xFF) break
            // The segment length is big-endian and counts its own two bytes but not the two marker
            // bytes.
            val length = ((data[pos + 2].toInt() and 0xFF) shl 8) or (data[pos + 3].toInt() and 0xFF)

            // At the start-of-scan marker (FF DA) the entropy-coded data has no length, so the
            // method scans byte by byte for FF D9.
            if ((data[pos].toInt() and 0xFF) == 0xFF && (data[pos + 1].toInt() and 0xFF) == 0xDA) {
                var eoiPos = pos + 2
                while (eoiPos + 1 < data.size) {
                    if ((data[eoiPos].toInt() and 0xFF) == 0xFF && (data[eoiPos + 1].toInt() and 0xFF) == 0xD9) {
                        // The end offset points just past the end-of-image marker: a marker found
                        // at index 1000 gives 1002.
                        endOffset = eoiPos + 2
                        break@outer
                    }
                    eoiPos++
                }
                // If no end-of-image marker is found after the scan start, endOffset stays -1 and
                // data.size is returned.
                break
            }
            // Skips the marker plus the segment: a segment at pos 2 with length 16 moves pos to
            // 20.
            pos += length + 2
        }

        return if (endOffset != -1) endOffset else data.size
    }

    /**
     * Picks a view to receive keyboard input: the target itself if it is in edit mode or a text
     * editor, else the view focused in its hierarchy, else the root's content view.
     */
    fun requestFocusOnContent() {
        val view = this.target as View? ?: return
        val focusTarget = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView.findFocus()
        } ?: view.rootView.findViewById<View>(android.R.id.content)

        // The keyboard is shown only when the chosen view has window focus, and the call is posted
        // to run later on the view's message queue.
        if (focusTarget?.hasWindowFocus() == true) {
            focusTarget.post {
                (focusTarget.context.getSystemService("input_method") as InputMethodManager).showSoftInput(focusTarget, 0)
            }
        }
    }

    /**
     * Sends one ad request for all mediation ids: exactly one id uses loadSingle, and any other
     * count, including zero, uses loadMultiple with that count.
     */
    fun loadAds(
            request: AdRequestParams,
            mediationIds: List<*>,
            listener: h?
    ) {
        // Copies the ids into a LinkedList for the callback bundle; the unchecked cast assumes
        // every element is a String.
        val remainingIds = LinkedList(mediationIds as List<String>)
        val adLoader = this.target as PlacementLoader

        val size = mediationIds.size
        val callbacks = CallbackBundle(remainingIds, 17, listener)
        val holder = adLoader.component
        val deviceInfoProvider = holder.second as DeviceInfoProvider
        val api = holder.third as W0_2
        // The pending counter starts at the number of ids and is shared by the success and error
        // callbacks.
        val pendingCount = Ref.IntRef()
        pendingCount.element = size
        val onLoaded = AdFillCallback(0, pendingCount, callbacks, adLoader, request) as (List<ir.tapsell.mediation.billboard.AdPlacement>) -> Unit
        val onError = ErrorCallback(pendingCount, 14, callbacks)
        if (size == 1) {
            val singleCallback = U0_2(onLoaded, 2)
            // Throws NullPointerException if the application key has not been set.
            val applicationId = AppKey.value!!
            val model = deviceInfoProvider.deviceInfo()
            api.loadSingle(AdRequestModel(request, applicationId, model)).enqueueWithCallbacks(
                ResponseCallback(singleCallback, 4, holder, request),
                onError
            )
            return
        }
        val applicationId = AppKey.value!!
        val model = deviceInfoProvider.deviceInfo()
        api.loadMultiple(size, AdRequestModel(request, applicationId, model)).enqueueWithCallbacks(
            ResponseCallback(onLoaded, 3, holder, request),
            onError
        )
    }

    /**
     * Stores the completer on the ListFuture target so the future can deliver its list result
     * later.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val listFuture = this.target as ListFuture<Any?>
        // A second attach throws IllegalStateException, because only one result notifier is
        // allowed.
        Preconditions.checkState(listFuture.mResultNotifier == null, "The result can only set once!")
        listFuture.mResultNotifier = completer as CallbackToFutureAdapter.Completer<List<Any?>>
        // The returned string is the debug tag CallbackToFutureAdapter attaches to the future.
        return "ListFuture[$this]"
    }

    /**
     * Runs the wrapped breadcrumb callback first, if there is one; a null result from it drops the
     * breadcrumb, and a null delegate passes it through unchanged.
     */
    override fun execute(breadcrumb: Breadcrumb, hint: Hint): Breadcrumb? {
        var result: Breadcrumb? = breadcrumb
        val delegate = this.target as SentryOptions.BeforeBreadcrumbCallback?
        if (delegate != null) {
            result = delegate.execute(breadcrumb, hint)
        }
        if (result != null) {
            if (result.type == "http" || result.category == "http") {
                hint.get("sentry:replayNetworkDetails")
            }
        }
        return result
    }

    /**
     * For code 6 the result is delivered with a null error; otherwise the recording is finalized
     * with whatever stop error and cause the recorder has stored.
     */
    override fun onSuccess(result: Any?) {
        when (this.originalType) {
            6 -> {
                (this.target as ResultCallback).onResult(null, result)
            }
            else -> {
                Logger.d("Recorder", "Encodings end successfully.")
                val recorder = this.target as VideoRecorder
                recorder.finalizeInProgressRecording(recorder.mRecordingStopError, recorder.mRecordingStopErrorCause)
            }
        }
    }

    /**
     * Gson object constructor that builds an empty EnumMap from a parameterized map type whose
     * first type argument must be a concrete class.
     */
    override fun construct(): Any {
        val mapType = this.target as Type
        if (mapType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $mapType")
        }
        val keyType = mapType.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            // The replace makes the message name the full map type instead of just the key type.
            throw JsonIOException("Invalid EnumMap type: $keyType".replace("$keyType", "$mapType"))
        }
        // The key type is only known at runtime; the generic cast is erased.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Thread.State, Any?>(keyType as Class<Thread.State>)
    }

    @Suppress("UNCHECKED_CAST")
    fun buildSet(): SessionCommands {
        return SessionCommands(target as HashSet<SessionCommand>)
    }

    /**
     * Builds the AudioAttributes from the builder target and wraps it in the API 21
     * implementation.
     */
    fun buildAudioAttributes(): AudioAttributesImpl {
        return AudioAttributesImplApi21((target as AudioAttributes.Builder).build())
    }

    /**
     * Continuation for a TimeSignalClient: on success it returns a task holding the time signal
     * supplier, unless the client is disposed or the supplier is null; a failed task is forwarded.
     */
    override fun then(task: Task<Any?>): Any? {
        val client = this.target as TimeSignalClient
        if (task.isSuccessful) {
            val state = task.result as TaskChainState
            // The lock makes the disposed check and the decision one atomic step; the returns
            // inside the inline block leave then() directly.
            val failed = synchronized(client.lock) {
                val supplier = state.timeSignalSupplier
                if (supplier != null) {
                    if (client.disposed) {
                        // The chain state is released on both failing paths so that it is not left
                        // holding resources.
                        state.release()
                        return Tasks.forException<Any?>(IllegalStateException("dispose() called"))
                    }
                    return Tasks.forResult(supplier)
                }
                state.release()
                Tasks.forException<Any?>(IllegalStateException("taskChainState.timeSignalSupplier unexpectedly null"))
            }
            return failed
        }
        return TaskErrors.forwardFailure(task)
    }

    @Suppress("UNCHECKED_CAST")
    fun addAllToSet(commandCodes: List<*>) {
        for (i in 0 until commandCodes.size) {
            val command = SessionCommand(commandCodes[i] as Int)
            (target as HashSet<SessionCommand>).add(Assertions.checkNotNull(command))
        }
    }

    /**
     * Like loadScriptFromAssets, this sets the source URL before loading; loadSynchronously is not
     * used.
     */
    override fun loadScriptFromFile(fileName: String, sourceURL: String, loadSynchronously: Boolean) {
        val instance = this.target as ReactInstance
        instance.context.setSourceURL(sourceURL)
        instance.loadJSBundleFromFile(fileName, sourceURL)
    }

    /**
     * Only deviceURL is applied; remoteURL is not used.
     */
    override fun setSourceURLs(deviceURL: String, remoteURL: String) {
        (this.target as ReactInstance).context.setSourceURL(deviceURL)
    }

    /**
     * Property-delegate getter for the user id. A removed key gives "", a pending String write
     * takes priority over the stored preference, and the stored value defaults to "".
     */
    fun getUserId(property: KProperty<*>): String {
        val store = this.target as PreferenceStore
        if (!store.removedKeys.contains("tapsell_user_id")) {
            val pending = store.pendingWrites["tapsell_user_id"]
            val userId = pending as? String
            if (userId != null) {
                return userId
            }
            val stored = store.prefs.getString("tapsell_user_id", "")
            if (stored != null) {
                return stored
            }
        }
        return ""
    }

    /**
     * Resolves AudioSettings from the AudioSpec target: channel count -1 falls back to 1, an
     * automatic sample-rate range falls back to 44100 Hz, and any other range picks the nearest
     * supported rate, preferring the range's upper bound.
     */
    override fun get(): Any? {
        val spec = this.target as AudioSpecData
        val audioSource = AudioConfigUtil.resolveAudioSource(spec)
        val audioFormat = AudioConfigUtil.resolveAudioSourceFormat(spec)
        var channelCount = spec.channelCount
        if (channelCount == -1) {
            Logger.d("DefAudioResolver", "Using fallback AUDIO channel count: 1")
            channelCount = 1
        } else {
            Logger.d("DefAudioResolver", "Using supplied AUDIO channel count: $channelCount")
        }
        val sampleRateRange = spec.sampleRate
        val sampleRate: Int
        if (AudioSpecData.SAMPLE_RATE_RANGE_AUTO == sampleRateRange) {
            Logger.d("DefAudioResolver", "Using fallback AUDIO sample rate: 44100Hz")
            sampleRate = 44100
        } else {
            sampleRate = AudioConfigUtil.selectSampleRateOrNearestSupported(sampleRateRange, channelCount, audioFormat, sampleRateRange.upper)
            Logger.d("DefAudioResolver", "Using AUDIO sample rate resolved from AudioSpec: " + sampleRate + "Hz")
        }
        @Suppress("UNUSED_VARIABLE")
        val sourceDefaults = AudioSettings.COMMON_SAMPLE_RATES
        // Every field is first set to -1 and then overwritten, so the last setter wins; an
        // automatic spec with channel count -1 yields 1 channel and 44100 Hz for both capture and
        // encoding.
        val settings = AudioSettings.builder()
        val unset: Int = -1
        settings.setAudioSource(unset)
        settings.setCaptureSampleRate(unset).setEncodeSampleRate(unset)
        settings.setChannelCount(unset)
        settings.setAudioFormat(unset)
        settings.setAudioSource(audioSource)
        settings.setAudioFormat(audioFormat)
        settings.setChannelCount(channelCount)
        settings.setCaptureSampleRate(sampleRate).setEncodeSampleRate(sampleRate)
        return settings.build()
    }

    /**
     * Reads every JAR manifest at most once per process, records the Sentry and OpenTelemetry
     * packages it finds, and then asks the package storage to check for mixed versions, logging
     * through the options' fatal logger.
     */
    override fun checkForMixedVersions(): Boolean {
        // The reader singleton uses double-checked locking, so the null test is repeated after the
        // lock is acquired.
        if (ManifestVersionReader.INSTANCE == null) {
            ManifestVersionReader.staticLock.acquire().use {
                if (ManifestVersionReader.INSTANCE == null) {
                    ManifestVersionReader.INSTANCE = ManifestVersionReader()
                }
            }
        }
        val versionDetector = ManifestVersionReader.INSTANCE
        if (!versionDetector.hasManifestBeenRead) {
            try {
                versionDetector.lock.acquire().use {
                    if (!versionDetector.hasManifestBeenRead) {
                        val resources = ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF")
                        while (resources.hasMoreElements()) {
                            try {
                                val mainAttributes = resources.nextElement().openStream().use { Manifest(it).mainAttributes }
                                if (mainAttributes != null) {
                                    val otelSdkName = mainAttributes.getValue("Sentry-Opentelemetry-SDK-Name")
                                    val implementationVersion = mainAttributes.getValue("Implementation-Version")
                                    val sentrySdkName = mainAttributes.getValue("Sentry-SDK-Name")
                                    val sentryPackageName = mainAttributes.getValue("Sentry-SDK-Package-Name")
                                    if (otelSdkName != null && implementationVersion != null) {
                                        val otelVersion = mainAttributes.getValue("Sentry-Opentelemetry-Version-Name")
                                        if (otelVersion != null) {
                                            SentryIntegrationPackageStorage.getInstance().addPackage("maven:io.opentelemetry:opentelemetry-sdk", otelVersion)
                                            SentryIntegrationPackageStorage.getInstance().addIntegration("OpenTelemetry")
                                        }
                                        val javaagentVersion =
                                            mainAttributes.getValue("Sentry-Opentelemetry-Javaagent-Version-Name")
                                        if (javaagentVersion != null) {
                                            SentryIntegrationPackageStorage.getInstance().addPackage(
                                                "maven:io.opentelemetry.javaagent:opentelemetry-javaagent",
                                                javaagentVersion
                                            )
                                            SentryIntegrationPackageStorage.getInstance().addIntegration("OpenTelemetry-Agent")
                                        }
                                        if (otelSdkName == "sentry.java.opentelemetry.agentless") {
                                            SentryIntegrationPackageStorage.getInstance().addIntegration("OpenTelemetry-Agentless")
                                        }
                                        if (otelSdkName == "sentry.java.opentelemetry.agentless-spring") {
                                            SentryIntegrationPackageStorage.getInstance().addIntegration("OpenTelemetry-Agentless-Spring")
                                        }
                                    }
                                    // Only SDK names that start with "sentry.java" register a
                                    // package, and only when a name, a package and a version are
                                    // all present.
                                    if (sentrySdkName != null && implementationVersion != null && sentryPackageName != null
                                        && sentrySdkName.startsWith("sentry.java")
                                    ) {
                                        SentryIntegrationPackageStorage.getInstance().addPackage(sentryPackageName, implementationVersion)
                                    }
                                }
                            } catch (e: Exception) {
                                // an unreadable manifest is skipped
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // manifests could not be listed
            } finally {
                // The flag is set in finally, so a failed scan is not retried on later calls.
                versionDetector.hasManifestBeenRead = true
            }
        }
        return SentryIntegrationPackageStorage.getInstance().checkForMixedVersions((this.target as SentryOptions).fatalLogger)
    }

    /**
     * Wraps the Source target with the default scheduler; requireNotNull throws
     * IllegalArgumentException if there is no default.
     */
    override fun create(): Any {
        val scheduler = Schedulers.DEFAULT
        requireNotNull(scheduler)
        return ScheduledInstance(this.target as Source, scheduler)
    }

    /**
     * Selects the branch taken in onSuccess and onFailure, and records which constructor code
     * built the instance.
     */
    @JvmField
    val originalType: Int

    /**
     * This field is public and mutable, so its type can change after construction.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, originalType: Int) {
        this.originalType = originalType
        this.target = target
    }

    constructor(reportDataCollector: ReportDataCollector) {
        this.originalType = 28
        this.target = reportDataCollector
    }

    constructor(syncResponseCacheStorage: SyncResponseCacheStorage) {
        this.originalType = 26
        this.target = syncResponseCacheStorage
    }

    constructor(adLoader: PlacementLoader) {
        this.originalType = 27
        this.target = adLoader
    }

    constructor(outputOptions: FileOutputOptions) {
        this.originalType = 15
        this.target = outputOptions
    }

    /**
     * Codes 10, 16, 20 and 29 create their own targets, code 5 leaves the target null, and every
     * other code looks up the surface-combination quirk.
     */
    constructor(originalType: Int) {
        this.originalType = originalType
        when (originalType) {
            5 -> {
                // holds nothing
            }
            10 -> this.target = CoreDeviceQuirks.get(LargeJpegImageQuirk::class.java)
            16 -> this.target = HashSet<Any?>()
            20 -> this.target = ArrayDeque<Any?>()
            29 -> this.target = AudioAttributes.Builder()
            else -> this.target = ServiceLocator.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
        }
    }

    /**
     * Only the callback is stored; the integration argument is not kept, and a null callback makes
     * execute pass breadcrumbs through unchanged.
     */
    constructor(integration: DefaultReplayBreadcrumbConverter?, callback: SentryOptions.BeforeBreadcrumbCallback?) {
        this.originalType = 25
        this.target = callback
    }

}
