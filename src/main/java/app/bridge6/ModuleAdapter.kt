/*
 * Holds one untyped target object and casts it to whatever type each method needs, so a single
 * class can serve as an accessibility node provider, a Gson object constructor, a task
 * continuation, a future callback, a consent listener and several other callbacks. Each method
 * expects target to have been set to the matching type, either by a constructor or by direct
 * assignment, and a mismatched target fails with ClassCastException at the cast. The image methods
 * form one path: buildCacheKey builds a memory-cache key from a request, readFromMemoryCache
 * returns the cached value only if it still fits the requested size, and buildSuccessResult wraps
 * that value as a memory-cache hit. The companion keeps a process-wide instance, plus helpers that
 * read the app's own package info through getPackageInfoSafe and return null when the lookup
 * fails.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.bridge6

import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26
import adformat.AdUnitKey
import adloader.AdLoaderService
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.JsonWriter
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import app.analytics.deeplink.CallbackAdapter
import app.bridge4.TracingTask
import app.collections.ConfigFactory
import app.collections.ModelConfig
import app.collections.ModelOptions
import app.collections.ModelType
import app.core.TaggedHolder
import app.gradient.GradientHolder
import app.notifee.core.interfaces.MethodCallResult
import app.render.EventDispatcher2
import app.render.ValueWriter
import app.task.PrefsHolder
import app.tasks2.LoggingRejectionHandler
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import chain.ChainConfig
import chain.ChainStep
import timesignal.TaskChainState
import chain.TaskChains
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.devsupport.H_2
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.internal.ads.Ve_2
import com.google.android.gms.internal.ads.ew
import com.google.android.gms.internal.measurement.s_2
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ListenableFuture
import com.swmansion.rnscreens.Screen
import consent.InstanceFactory
import consent.Logger2
import ads.util.NamedThreadFactory
import consent.SessionProvider
import datetime.DateStyle
import datetime.TimeStyle
import device.DeviceInfo
import events.TransitionProgressEvent
import coil.RealImageLoader
import coil.EventListener
import coil.decode.DataSource
import coil.decode.DecodeUtils
import coil.intercept.RealInterceptorChain
import coil.key.Keyer
import coil.memory.MemoryCache
import coil.memory.MemoryCache.Key
import coil.memory.MemoryCache.Value
import coil.request.ImageRequest
import coil.request.Options
import coil.request.SuccessResult
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.util.VALID_TRANSFORMATION_CONFIGS
import coil.util.allowInexactSize
import json.JsonPayload
import json.JsonPayloads
import com.facebook.react.uimanager.UIManagerHelper
import com.google.android.gms.location.LocationCallback
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import options.OptionsBuilder
import overlay.AdOverlay
import request.RequestException
import widget.ViewStateOwner

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

import org.json.JSONException

/**
 * target is a public mutable field that every method reads through a cast, so each instance can
 * only perform the roles its target type fits.
 */
class ModuleAdapter(@JvmField var target: Any?) : AccessibilityNodeProviderCompat(), InstanceFactory, ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ListenerHolder.Notifier<Any?>, Continuation<Any?, Any?>, Ve_2, ValueWriter, JsonPayload, FutureCallback<Any?>, ew,
    ObjectConstructor<Any>, ConfigFactory {
    // Progress is not followed by this listener (as in TaggedHolder's listener of the same kind).
    override fun C(i: Int) {}

    /**
     * All four arguments are ignored; the call is forwarded to the overlay's listener, and nothing
     * happens when no listener is set.
     */
    override fun U(
        name: String?,
        code: Int,
        detail: String?,
        flag: Boolean
    ) {
        val listener = (target as AdOverlay).listener
        if (listener != null) {
            listener.b2()
        }
    }

    /**
     * Only a null or empty origin is accepted: the bundle is re-logged under origin "auto" with
     * name "_err" and the current time, and the given name is dropped. Any other origin throws.
     */
    override fun logEvent(origin: String?, name: String?, bundle: Bundle?) {
        val eventDispatcher = target as EventDispatcher2
        if (TextUtils.isEmpty(origin)) {
            eventDispatcher.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
            return
        }
        throw IllegalStateException("Unexpected call on client side")
    }


    /**
     * Returns null for every virtual view id, so this provider exposes no virtual nodes; findFocus
     * and performAction likewise report nothing.
     */
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Gson calls this to build an empty EnumMap for a declared type such as EnumMap<K, V>; target
     * must be that Type, and its first type argument K supplies the key enum class.
     */
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        val cls = type.actualTypeArguments[0]
        // A raw EnumMap has no type arguments and fails the ParameterizedType check, while a key
        // argument that is not a Class (a wildcard or type variable) reaches the final throw.
        if (cls is Class<*>) {
            @Suppress("UNCHECKED_CAST")
            return EnumMap<Nothing, Any?>(cls as Class<Nothing>)
        }
        throw JsonIOException("Invalid EnumMap type: $type")
    }


    fun emitProgressEvent(progress: Float, closing: Boolean, goingForward: Boolean) {
        val screen = target as Screen
        // Out-of-range progress is clamped first, so for example 1.3 is sent as 1.0 and -0.2 as
        // 0.0.
        val clamped = progress.coerceIn(0.0f, 1.0f)
        // The coalescing key gives the start (0 maps to 1), the end (1 maps to 2) and every
        // in-between value (3) separate keys, so a dispatcher that merges events by key never
        // merges the start or end event into intermediate progress.
        val coalescingKey = (if (clamped == 0.0f) 1 else if (clamped == 1.0f) 2 else 3).toShort()
        val eventDispatcher = screen.reactEventDispatcher
        // When the screen has no event dispatcher, the progress event is dropped.
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(
                TransitionProgressEvent(
                    UIManagerHelper.getSurfaceId(screen),
                    screen.id,
                    clamped,
                    closing,
                    goingForward,
                    coalescingKey
                )
            )
        }
    }


    override fun findFocus(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Delivers the stored LocationAvailability to each listener the holder passes in;
     * onNotifyListenerFailed does nothing.
     */
    override fun notifyListener(listener: Any) {
        (listener as LocationCallback).onLocationAvailability(target as LocationAvailability)
    }

    override fun onNotifyListenerFailed() {}

    fun readFromMemoryCache(
        request: ImageRequest,
        key: Key,
        size: Size,
        scale: Scale
    ): Value? {
        // A request that disables memory-cache reads never gets a hit, even if the key is present.
        if (!request.memoryCachePolicy.readEnabled) {
            return null
        }
        // Reading memoryCacheLazy.value creates the cache on first use; a null value means the
        // loader has no memory cache, which counts as a miss.
        val memoryCache = (target as RealImageLoader).memoryCacheLazy.value as MemoryCache?
        val cached = if (memoryCache != null) {
            // The memory cache falls back to its weak cache when the strong cache has no entry.
            memoryCache.get(key)
        } else {
            null
        }
        if (cached == null) {
            return null
        }
        val bitmap = cached.bitmap
        val config = bitmap.config
        val valid: Boolean
        // A cached bitmap whose config the request cannot accept is rejected outright; a null
        // config is checked as ARGB_8888.
        if (TaggedHolder.canUseHardware(request, config ?: Bitmap.Config.ARGB_8888)) {
            val isSampled = cached.extras["coil#is_sampled"] as? Boolean ?: false
            // For Size.ORIGINAL, only a bitmap that was not downsampled qualifies.
            if (size == Size.ORIGINAL) {
                valid = !isSampled
            } else {
                // buildCacheKey writes this entry whenever the request has transformations; in
                // that case the bitmap is valid only if the requested size has the same string
                // form.
                val transformationSize = key.extras["coil#transformation_size"] as String?
                if (transformationSize != null) {
                    valid = transformationSize == size.toString()
                } else {
                    val width = bitmap.width
                    val height = bitmap.height
                    val widthDimension = size.width
                    // An undefined dimension becomes Int.MAX_VALUE, which acts as unbounded in
                    // both match tests below.
                    val dstWidth = if (widthDimension is Dimension.Pixels) widthDimension.px else Int.MAX_VALUE
                    val heightDimension = size.height
                    val dstHeight = if (heightDimension is Dimension.Pixels) heightDimension.px else Int.MAX_VALUE
                    // For example, a 200x100 bitmap checked against a 100x100 target with
                    // Scale.FIT gives multiplier 0.5, the smaller of 100/200 and 100/100.
                    val multiplier = DecodeUtils.computeSizeMultiplier(width, height, dstWidth, dstHeight, scale)
                    val allowInexactSize = request.allowInexactSize
                    // In the exact case, each bounded target dimension must lie within one pixel
                    // of the bitmap's own dimension, and unbounded dimensions always pass.
                    val matches = if (allowInexactSize) {
                        // In the inexact case, upscaling is capped at 1 and one dimension within a
                        // pixel is enough; in the example, 100 - 0.5*200 = 0, so it matches.
                        val actualScale = if (multiplier > 1.0) 1.0 else multiplier
                        abs(dstWidth - actualScale * width) <= 1.0 || abs(dstHeight - actualScale * height) <= 1.0
                    } else {
                        (dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - width) <= 1) &&
                                (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - height) <= 1)
                    }
                    valid = if (matches) {
                        true
                    } else {
                        // Without a near match, the bitmap is still used unless exact sizing would
                        // need rescaling, or it was sampled and would need upscaling; multiplier
                        // 1.0 under exact sizing therefore keeps it.
                        !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampled)
                    }
                }
            }
        } else {
            valid = false
        }
        return if (valid) cached else null
    }

    /**
     * The caller must already be inside an open JSON object, because this writes a name first; the
     * "params" object gets error_description only when target is a non-null String, and is
     * otherwise empty.
     */
    override fun writeTo(writer: JsonWriter) {
        JsonPayloads.instance
        writer.name("params")
        writer.beginObject()
        val str = target as String?
        if (str != null) {
            writer.name("error_description").value(str)
        }
        writer.endObject()
    }

    /**
     * On API 30 and higher the installer comes from InstallSourceInfo, and on lower levels from
     * the deprecated call. Any exception, including a null packageName failing at !!, yields null.
     */
    fun getInstallerPackageName(packageName: String?): String? {
        return try {
            val packageManager = (target as Context).packageManager
            if (Build.VERSION.SDK_INT >= 30)
                packageManager.getInstallSourceInfo(packageName!!).installingPackageName
            else @Suppress("DEPRECATION") packageManager.getInstallerPackageName(packageName!!)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Flags are 0 on every level, and API 33 and higher needs the PackageInfoFlags overload; any
     * failure, such as an unknown package, returns null through runCatching.
     */
    fun getPackageInfoSafe(packagee: String): PackageInfo? {
        val context = target as Context
        return runCatching {
            if (Build.VERSION.SDK_INT >= 33)
                context.packageManager.getPackageInfo(
                    packagee,
                    android.content.pm.PackageManager.PackageInfoFlags.of(0)
                )
            else @Suppress("DEPRECATION") context.packageManager.getPackageInfo(
                packagee,
                0
            )
        }.getOrNull()
    }


    override fun onConsentInfoUpdateSuccess() {
        val state = target as Logger2
        // The pending flag is cleared under the state's own lock, so code that reads it under the
        // same lock sees the change.
        synchronized(state.lock) {
            state.pending = false
        }
    }

    /**
     * A failure is wrapped in a new Exception with the Throwable as its cause, and the result slot
     * is null.
     */
    override fun onFailure(t: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (target as MethodCallResult<Void?>).onComplete(Exception(t), null)
    }

    override fun onSuccess(result: Any?) {
        // The success value is cast to Void?, so only a null result gets past this cast.
        @Suppress("UNCHECKED_CAST")
        (target as MethodCallResult<Void?>).onComplete(null, result as Void?)
    }

    /**
     * The base key comes from the first keyer, in registration order, whose data class accepts
     * data and which returns a non-null string; if no keyer does, no key is produced.
     */
    fun buildCacheKey(
        request: ImageRequest,
        data: Any,
        options: Options,
        listener: EventListener
    ): Key? {
        val list = request.transformations
        val keyers = (target as RealImageLoader).components.keyers
        val size = keyers.size
        var str: String? = null
        var i2 = 0
        while (true) {
            if (i2 >= size) {
                break
            }
            // Each keyer is registered as a pair of the keyer and the data class it handles.
            val pair = keyers[i2] as Pair<*, *>
            @Suppress("UNCHECKED_CAST")
            val keyer = pair.first as Keyer<Any>
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                str = keyer.key(data, options)
                if (str != null) {
                    break
                }
            }
            i2++
        }
        if (str == null) {
            return null
        }
        val values = request.parameters.values()
        val extras: Map<String, String> = if (values.isEmpty()) {
            emptyMap()
        } else {
            val map2 = LinkedHashMap<String, String>()
            val iterator = values.entries.iterator()
            // Request parameters are not supported in cache keys.
            if (iterator.hasNext()) {
                iterator.next().value!!.javaClass
                throw ClassCastException()
            }
            map2
        }
        // With no transformations and no extras, the key carries an empty map.
        if (list.isEmpty() && extras.isEmpty()) {
            return Key(str, emptyMap<String, String>())
        }
        val linkedHashMap2 = extras.toMutableMap()
        // Each transformation's cache key is stored under a name built from its index and the
        // "coil#transformation_" prefix, and the options size is recorded so that
        // readFromMemoryCache can require the same size later.
        if (list.isNotEmpty()) {
            val size2 = list.size
            for (i3 in 0 until size2) {
                val entry = list[i3]
                val extraKey = s_2.m(i3, "coil#transformation_")
                linkedHashMap2[extraKey] = entry.cacheKey
            }
            linkedHashMap2["coil#transformation_size"] = options.size.toString()
        }
        return Key(str, linkedHashMap2)
    }


    fun refreshState() {
        (target as ViewStateOwner).state.refresh()
    }

    fun stopTracing() {
        val host = target as H_2
        host.z = false
        val controller = host.B
        // Whether tracing was on is captured before the flag is cleared, so the background trace
        // is stopped only when tracing was actually active.
        val wasTracing = controller != null && controller.isTracing
        if (controller != null) {
            controller.isTracing = false
            // A TracingTask is posted to the UI thread on every call that has a controller,
            // whether or not tracing was on.
            UiThreadUtil.runOnUiThread(TracingTask(controller, 2))
        }
        if (controller != null && wasTracing) {
            val inspectorTarget = controller.host.reactHost.`getReactHostInspectorTarget$ReactAndroid_release`()
            if (inspectorTarget != null) {
                inspectorTarget.stopBackgroundTrace()
                // After the background trace stops, the controller is told the inspector's new
                // tracing state.
                controller.onTracingStateChanged(inspectorTarget.getTracingState())
            }
        }
    }

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Continues a task chain. On success, the chain state gets a ChainStep bound to the config's
     * context and that context's main-thread executor, and a failed task is passed on through
     * TaskChains.propagateFailure.
     */
    override fun then(task: Task<Any?>): Any? {
        return if (task.isSuccessful) {
            val state = task.result as TaskChainState
            val globalState = state.globalState
            if (globalState == null) {
                // A state with no globalState is released before the chain is failed with
                // IllegalStateException.
                state.release()
                Tasks.forException<Any>(IllegalStateException("taskChainState.globalState unexpectedly null"))
            } else {
                val config = target as ChainConfig
                val context = config.context
                val executor = ContextCompat.getMainExecutor(context)
                state.step = ChainStep(
                    context,
                    config,
                    globalState,
                    executor
                )
                Tasks.forResult(state)
            }
        } else {
            TaskChains.propagateFailure(task)
        }
    }

    fun applyPendingValue() {
        val prefsHolder = target as PrefsHolder
        // The pending value is taken and cleared in a single getAndSet under its own monitor, so a
        // given value is handled at most once.
        synchronized(prefsHolder.pendingValue) {
            val andSet =
                prefsHolder.pendingValue.getAndSet(null) as Int? ?: return
            // Nothing is applied when no value was pending or when it equals the current value;
            // applyValue takes no argument, so the taken value serves only for this comparison.
            if (andSet != prefsHolder.currentValue()) {
                prefsHolder.applyValue()
            }
        }
    }

    /**
     * Each call builds a new CallbackAdapter from the session provider's inner provider, which
     * must itself be a SessionProvider.
     */
    override fun create(): Any? {
        return app.bridge7.CallbackAdapter((target as SessionProvider).provider as SessionProvider, 2)
    }


    /**
     * Both this adapter's monitor and the storage's reentrant lock are held while the stored
     * entries are cleared; the finally block releases the lock even if clearing throws.
     */
    @Synchronized
    fun clearStorage() {
        val storage = target as Storage
        val reentrantLock = storage.zac
        reentrantLock.lock()
        try {
            storage.zad.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * The model type follows DeviceInfo.isEnabled(), and the config wraps a CallbackAdapter whose
     * target is this adapter's target, which must be a ModelOptions.
     */
    override fun createConfig(): GradientHolder {
        val p = OptionsBuilder()
        p.type =
            if (DeviceInfo.isEnabled()) ModelType.TYPE_THICK else ModelType.TYPE_THIN
        p.config = ModelConfig(CallbackAdapter(
            6,
            false
        ).also { it.target = target as ModelOptions })
        return GradientHolder(p, 0)
    }

    /**
     * Builds a banner request for the service's own ad unit with an empty Bundle and returns the
     * request's future.
     */
    override fun zza_3(): ListenableFuture<*> {
        return (target as AdLoaderService).let {
            it.buildRequest(
                it.adUnitId,
                null,
                AdUnitKey.BANNER.name,
                null,
                null,
                Bundle()
            ).request.zzb()
        } as ListenableFuture<*>
    }

    companion object {
        /**
         * Set lazily by getInstance and shared across the process.
         */
        @JvmField
        var instance: ModuleAdapter? = null

        /**
         * This helper and the three after it read the package named by the adapter's target, so
         * that target must be a Context, and they return null whenever getPackageInfoSafe fails.
         */
        @JvmStatic
        fun getMinSdkVersion(
            adapter: ModuleAdapter
        ): Int? {
            val packageInfo =
                adapter.getPackageInfoSafe((adapter.target as Context).packageName)
            return packageInfo?.applicationInfo?.minSdkVersion
        }

        @JvmStatic
        fun getTargetSdkVersion(
            adapter: ModuleAdapter
        ): Int? {
            val packageInfo =
                adapter.getPackageInfoSafe((adapter.target as Context).packageName)
            return packageInfo?.applicationInfo?.targetSdkVersion
        }

        @JvmStatic
        fun getVersionName(
            adapter: ModuleAdapter
        ): String? {
            val packageInfo =
                adapter.getPackageInfoSafe((adapter.target as Context).packageName)
            return packageInfo?.versionName
        }

        @JvmStatic
        fun getVersionCode(
            adapter: ModuleAdapter
        ): Long? {
            return adapter.getPackageInfoSafe((adapter.target as Context).packageName)
                ?.let {
                    // If longVersionCode is missing at runtime, the NoSuchMethodError catch falls
                    // back to the int versionCode widened to Long.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            it.longVersionCode
                        } catch (th: NoSuchMethodError) {
                            @Suppress("DEPRECATION") it.versionCode.toLong()
                        }
                    } else {
                        @Suppress("DEPRECATION") it.versionCode.toLong()
                    }
                }
        }

        @JvmStatic
        fun isInstalledFromPlayStore(
            adapter: ModuleAdapter
        ): Boolean {
            // A null installer never equals this string, so a failed lookup counts as not
            // installed from the Play Store.
            return adapter.getInstallerPackageName((adapter.target as Context).packageName) == "com.android.vending"
        }

        /**
         * Wraps a memory-cache value as a success whose source is MEMORY_CACHE, shown through a
         * BitmapDrawable built with the request context's resources.
         */
        @JvmStatic
        fun buildSuccessResult(
            holder: coil.intercept.Interceptor.Chain?,
            request: ImageRequest,
            key: Key,
            value: Value
        ): SuccessResult {
            val drawable = BitmapDrawable(
                request.context.resources,
                value.bitmap
            )
            // Missing or wrongly typed extras become a null disk cache key and a false sampled
            // flag.
            val diskCacheKey = value.extras["coil#disk_cache_key"] as? String
            val isSampled = value.extras["coil#is_sampled"] as? Boolean ?: false
            VALID_TRANSFORMATION_CONFIGS
            return SuccessResult(
                drawable,
                request,
                DataSource.MEMORY_CACHE,
                key,
                diskCacheKey,
                isSampled,
                holder is RealInterceptorChain && holder.isPlaceholderCached
            )
        }


        /**
         * Replaces, in place, every character of sb that appears in charArray with c; for example,
         * "a-b_c" with ['-', '_'] and '.' becomes "a.b.c". The break stops scanning once the
         * character has been replaced.
         */
        @JvmStatic
        fun replaceChars(sb: StringBuilder, charArray: CharArray, c: Char) {
            val length = sb.length
            for (i2 in 0 until length) {
                for (c2 in charArray) {
                    if (sb[i2] == c2) {
                        sb.setCharAt(i2, c)
                        break
                    }
                }
            }
        }

        @JvmStatic
        @Throws(RequestException::class)
        fun getDateStyleCode(
            style: DateStyle
        ): Int {
            // Maps FULL, LONG, MEDIUM and SHORT to 0 through 3; any other constant throws
            // RequestException with code 9.
            return when (style) {
                DateStyle.FULL -> 0
                DateStyle.LONG -> 1
                DateStyle.MEDIUM -> 2
                DateStyle.SHORT -> 3
                else -> throw RequestException(
                    "Invalid DateStyle: $style",
                    9
                )
            }
        }

        @JvmStatic
        @Throws(RequestException::class)
        fun getTimeStyleCode(
            style: TimeStyle
        ): Int {
            // Uses the same 0 to 3 mapping as getDateStyleCode for the TimeStyle constants, and
            // throws RequestException with code 9 for any other constant.
            return when (style) {
                TimeStyle.FULL -> 0
                TimeStyle.LONG -> 1
                TimeStyle.MEDIUM -> 2
                TimeStyle.SHORT -> 3
                else -> throw RequestException(
                    "Invalid DateStyle: $style",
                    9
                )
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ModuleAdapter {
            val applicationContext = context.applicationContext
            synchronized(ModuleAdapter::class.java) {
                var adapter = instance
                if (adapter == null) {
                    // Built with i = 0, so the shared instance's target is the sign-in Storage,
                    // not the Context.
                    adapter = ModuleAdapter(applicationContext, 0)
                    instance = adapter
                }
                return adapter
            }
        }
    }

    /**
     * Leaves target null until a caller assigns it.
     */
    constructor() : this(null)

    constructor(i: Int) : this(null) {
        // With i = 9, target becomes the framework provider wrapper for the API level, with this
        // as its delegate; with 15, an AtomicInteger starting at 0; with any other value, the
        // ExtraCroppingQuirk from DeviceQuirks.
        when (i) {
            9 -> {
                this.target = if (Build.VERSION.SDK_INT < 26) {
                    AccessibilityNodeProviderApi19(this)
                } else {
                    AccessibilityNodeProviderApi26(this)
                }
            }

            15 -> this.target = AtomicInteger(0)
            else -> {
                this.target =
                    DeviceQuirks.get(ExtraCroppingQuirk::class.java)
            }
        }
    }

    /**
     * Target becomes a one-thread scheduled executor whose thread factory and rejection handler
     * are both given str.
     */
    constructor(str: String) : this(
        ScheduledThreadPoolExecutor(
            1,
            NamedThreadFactory(str, 1),
            LoggingRejectionHandler(str, 1)
        )
    )

    /**
     * Any i other than 24 stores the sign-in Storage as target and reads the saved default
     * account; only i = 24 stores the context itself.
     */
    constructor(context: Context, i: Int) : this(null) {
        if (i != 24) {
            val storage = Storage.getInstance(context).also { this.target = it }
            storage.getSavedDefaultGoogleSignInAccount()
            val accountId = storage.zaa("defaultGoogleSignInAccount")
            if (!TextUtils.isEmpty(accountId)) {
                // Options are looked up under a key combining "googleSignInOptions" with the
                // account id. The parsed result is not kept, and a JSONException is swallowed, so
                // stored JSON that fails to parse never makes construction fail.
                val options = storage.zaa(Storage.zae("googleSignInOptions", accountId))
                if (options != null) {
                    try {
                        GoogleSignInOptions.zab(options)
                        return
                    } catch (e: JSONException) {
                        return
                    }
                }
                return
            }
            return
        }
        this.target = context
    }
}
