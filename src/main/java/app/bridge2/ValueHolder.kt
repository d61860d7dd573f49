/*
 * Packs many unrelated callback and adapter roles into one class: the kind chosen at construction
 * decides what value holds, and each method casts value to the type its role needs, so a method
 * called on a holder whose value has another type fails at that cast. The roles include a
 * deque-based JSON writer that fills nested maps and lists, a URL-keyed file cache for downloaded
 * animations, an ad request builder, a migration registry, layout edge-inset resolution, HTTP
 * callbacks and content-info builder delegation. Most constructors set both kind and value; the
 * (kind, flag) one leaves value null for the caller to assign. Only the HTTP callbacks and
 * toString branch on kind.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.bridge2

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import org.aspectj.lang.reflect.MethodSignature
import app.barcode.BarcodeSource
import com.google.android.gms.common.internal.Preconditions
import app.collections.BarcodeData
import com.airbnb.lottie.network.FileExtension
import app.measurement.LogEventTask
import app.compat.ApplicationInfoCompat
import app.config.MetaDataSource
import app.contentinfo.ContentInfoBuilders
import androidx.fragment.app.FragmentManager as FragmentManagerState
import androidx.fragment.app.FragmentManager.LaunchedFragmentInfo
import androidx.arch.core.util.Function
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.facebook.common.logging.FLog
import app.core.ContextHolder
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuItemClickListener
import androidx.room.migration.Migration
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import app.render.AnalyticsClient
import app.measurement.MeasurementHost as AppMeasurementReceiver
import coil.disk.DiskCache
import coil.disk.DiskLruCache
import coil.disk.RealDiskCache
import app.render.InitState
import app.render.StateFactory
import app.render.ValueWriter
import com.facebook.react.devsupport.interfaces.PackagerStatusCallback
import com.facebook.react.uimanager.style.LogicalEdge
import com.facebook.react.uimanager.style.LogicalEdge.ALL
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK_END
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK_START
import com.facebook.react.uimanager.style.LogicalEdge.BOTTOM
import com.facebook.react.uimanager.style.LogicalEdge.END
import com.facebook.react.uimanager.style.LogicalEdge.HORIZONTAL
import com.facebook.react.uimanager.style.LogicalEdge.LEFT
import com.facebook.react.uimanager.style.LogicalEdge.RIGHT
import com.facebook.react.uimanager.style.LogicalEdge.START
import com.facebook.react.uimanager.style.LogicalEdge.TOP
import com.facebook.react.uimanager.style.LogicalEdge.VERTICAL
import ads.client.AdRequestData
import io.sentry.DateUtils
import ads.util.DebugLog
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.core.view.c_2
import androidx.core.view.g_2
import com.bumptech.glide.load.data.DataRewinder
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.gson.internal.ObjectConstructor
import io.sentry.ILogger
import io.sentry.JsonSerializable
import io.sentry.ObjectWriter
import io.sentry.SentryLevel
import io.sentry.util.JsonSerializationUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.URI
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Multi-purpose holder; [kind] selects the role an instance plays and [value] holds its state.
 */
class ValueHolder : UserMessagingPlatform.OnConsentFormLoadSuccessListener, AsyncFunction<Any?, Any?>, ValueWriter,
    c_2, ActivityResultCallback<ActivityResult>, DataRewinder<Any>, Callback, ObjectConstructor<Any?>, BarcodeSource, ObjectWriter,
    MenuItemClickListener {

    /**
     * Set once at construction. Only onFailure, onResponse and toString read it; every other
     * method relies on the runtime type of value instead.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers can fill it after the (kind, flag) constructor. Its runtime
     * type must match the methods that will be called on this holder.
     */
    @JvmField
    var value: Any? = null

    /**
     * The flag argument is ignored, and value stays null until assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Reads the app's own manifest meta-data into value as a Bundle, or null when the package
     * manager is missing or the lookup fails. On API 33 and above the flags come from
     * ApplicationInfoCompat; below that the int overload is used.
     */
    constructor(source: MetaDataSource) {
        this.kind = 25
        val context = source.context as Context
        val packageManager = context.packageManager
        var metaData: Bundle?
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                val applicationInfo = packageManager?.getApplicationInfo(
                    context.packageName, ApplicationInfoCompat.applicationInfoFlags())
                metaData = applicationInfo?.metaData
            } else {
                val applicationInfo = packageManager?.getApplicationInfo(context.packageName, 128)
                metaData = applicationInfo?.metaData
            }
        } catch (e: PackageManager.NameNotFoundException) {
            metaData = null
        }
        value = metaData
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 5, 7 and 27 get a dedicated value. Every other kind stores the
        // SmallDisplaySizeQuirk looked up from DeviceQuirks.
        when (kind) {
            5 -> {
                // The request starts with one test device registered. setAdMobExtras removes that
                // same entry when its bundle asks for live ads.
                val request = AdRequestData()
                value = request
                request.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
            // One slot per LogicalEdge, indexed by ordinal and all null at first. getEdgeInsets
            // treats a null slot as unset and falls through to the next edge.
            7 -> value = arrayOfNulls<Float>(LogicalEdge.values().size)
            // Keyed by start version, with each entry mapping end version to migration.
            // addMigrations fills it.
            27 -> value = LinkedHashMap<Int, TreeMap<Int, Migration>>()
            else -> value = DeviceQuirks.get(SmallDisplaySizeQuirk::class.java)
        }
    }

    /**
     * The given map is the root at the bottom of the deque, so a writer session fills it in place.
     * Balanced beginObject/endObject calls pop only the containers they opened, never this root.
     */
    constructor(map: HashMap<*, *>) {
        this.kind = 24
        val deque = ArrayDeque<Any?>()
        value = deque
        deque.addLast(map)
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
        this.kind = 9
        // InputContentInfoCompat is used only on API 25 and above.
        value = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoCompat(contentUri, description, linkUri)
        } else {
            InputContentInfoCompat(contentUri, description, linkUri)
        }
    }

    /**
     * build, i, m and setExtras all cast value back to ContentInfo.Builder.
     */
    constructor(clip: ClipData, source: Int) {
        this.kind = 17
        value = ContentInfoBuilders.newBuilder(clip, source)
    }

    /**
     * A null or empty app id drops the event. The warning is logged only when the client has a
     * receiver. Otherwise the event is wrapped in a LogEventTask and posted to the client's
     * scheduler, so it is logged when that task runs, not during this call.
     */
    override fun logEvent(appId: String?, eventType: String?, data: Bundle?) {
        val s = value as AnalyticsClient
        if (TextUtils.isEmpty(appId)) {
            val listener = s.receiver
            if (listener != null) {
                val z = listener.logger
                AppMeasurementReceiver.checkInitialized(z)
                z.warning.log("AppId not known when logging event", eventType)
            }
            return
        }
        s.scheduler().post(LogEventTask(this, appId, eventType, data))
    }

    /**
     * The function runs synchronously inside apply, and its result is wrapped in an
     * already-completed future. An exception it throws leaves apply directly instead of failing
     * the future.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> =
        Futures.immediateFuture((value as Function<Any?, Any?>).apply(input))

    override fun cleanup() {}

    override fun build(): g_2 = g_2(ObjectWrapper((value as ContentInfo.Builder).build()))

    /**
     * Creates an instance through the held no-argument constructor. A failure inside the
     * constructor body is rethrown with the cause unwrapped from InvocationTargetException. An
     * access failure becomes an AssertionError.
     */
    override fun construct(): Any? {
        val constructor = value as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    /**
     * Results are matched to requests in first-in, first-out order. pollFirst removes the oldest
     * launched request, so each result consumes one record, and a result with no pending record is
     * logged and dropped.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result as ActivityResult
        val manager = value as FragmentManagerState
        val request = manager.mLaunchedFragments.pollFirst() as LaunchedFragmentInfo?
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = request.mWho
        val requestCode = request.mRequestCode
        // The fragment is looked up by its who key, so a fragment no longer in the store receives
        // no result.
        val fragment = manager.fragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    /**
     * Returns the same held object on every call, and cleanup releases nothing, so rewinding has
     * no effect.
     */
    override fun rewindAndGet(): Any = value as Any

    override fun getFormat(): Int = (value as BarcodeData).format

    override fun getCornerPoints(): Array<Point>? = (value as BarcodeData).cornerPoints

    /**
     * Builds the axis-aligned box enclosing all corner points. For corners (1,5), (4,2) and (3,7)
     * the result is Rect(1, 2, 4, 7). When there are no corner points it returns null.
     */
    override fun getBoundingBox(): Rect? {
        val points = (value as BarcodeData).cornerPoints
        if (points != null) {
            var maxX = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (point in points) {
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }

    override fun getRawValue(): String? = (value as BarcodeData).rawValue

    override fun getValueType(): Int = (value as BarcodeData).valueType

    /**
     * Sets the link URI on the held builder; m and setExtras below set its flags and extras the
     * same way.
     */
    override fun i(uri: Uri) {
        ContentInfoBuilders.setLinkUri(value as ContentInfo.Builder, uri)
    }

    override fun m(flags: Int) {
        ContentInfoBuilders.setFlags(value as ContentInfo.Builder, flags)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoBuilders.setExtras(value as ContentInfo.Builder, bundle)
    }

    /**
     * Routes any object through serializeValue, which picks the JSON shape from its runtime type.
     */
    @Throws(IOException::class)
    override fun value(logger: ILogger, obj: Any?): ObjectWriter {
        serializeValue(logger, obj)
        return this
    }

    override fun value(flag: Boolean?): ObjectWriter {
        pushValue(flag)
        return this
    }

    override fun value(number: Long): ObjectWriter {
        pushValue(number)
        return this
    }

    override fun value(number: Double): ObjectWriter {
        pushValue(number)
        return this
    }

    /**
     * Pushes an empty map for later name/value calls to fill. endObject attaches it through
     * pushValue, so it must follow name() or sit directly inside an array.
     */
    override fun beginObject(): ObjectWriter {
        (value as ArrayDeque<Any?>).addLast(HashMap<String, Any?>())
        return this
    }

    override fun value(flag: Boolean): ObjectWriter {
        pushValue(flag)
        return this
    }

    override fun setLenient(flag: Boolean) {}

    override fun endObject(): ObjectWriter {
        // Pops the completed container and attaches it to its parent, which closes the object
        // begun by beginObject().
        pushValue((value as ArrayDeque<Any?>).removeLast())
        return this
    }

    /**
     * The key stays on top of the deque as a String. The next pushValue pops it and stores the
     * value under it in the map beneath.
     */
    override fun name(name: String): ObjectWriter {
        (value as ArrayDeque<Any?>).add(name)
        return this
    }

    override fun value(text: String?): ObjectWriter {
        pushValue(text)
        return this
    }

    override fun getIndent(): String? = null

    override fun setIndent(text: String?) {}

    override fun value(number: Number?): ObjectWriter {
        pushValue(number)
        return this
    }

    override fun jsonValue(text: String?): ObjectWriter = this

    /**
     * Lists take elements without keys: pushValue appends directly to a List on top.
     */
    override fun beginArray(): ObjectWriter {
        (value as ArrayDeque<Any?>).add(ArrayList<Any?>())
        return this
    }

    /**
     * Closing an array uses the same pop-and-attach step as closing an object.
     */
    override fun endArray(): ObjectWriter = endObject()

    /**
     * Null is stored as an explicit entry, so the pending key ends up in the map with a null
     * value.
     */
    override fun nullValue(): ObjectWriter {
        pushValue(null)
        return this
    }

    /**
     * Stores the loaded form in the shared reference, where the code that created this holder can
     * read it.
     */
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        (value as AtomicReference<ConsentForm>).set(form)
    }

    /**
     * Kind 20 reports the packager as not running on any transport failure. Every other kind fails
     * its pending future with the IOException.
     */
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            20 -> {
                FLog.w(
                    "ReactNative",
                    "The packager does not seem to be running as we got an IOException requesting its status: "
                        + e.message
                )
                (value as PackagerStatusCallback).onPackagerStatusFetched(false)
            }
            else -> (value as SettableFuture<*>).setException(e)
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // For kind 20, only a successful response whose whole body equals the running marker
        // counts as running. A code outside 200–299, a missing body or any other text reports
        // false. Other kinds complete the future with the raw response and leave its body unread.
        when (kind) {
            20 -> {
                val bridge = value as PackagerStatusCallback
                if (!response.isSuccessful) {
                    FLog.e(
                        "ReactNative",
                        "Got non-success http code from packager when requesting status: " + response.code
                    )
                    bridge.onPackagerStatusFetched(false)
                } else {
                    val body = response.body
                    if (body == null) {
                        FLog.e("ReactNative", "Got null body response from packager when requesting status")
                        bridge.onPackagerStatusFetched(false)
                    } else {
                        // string() reads the entire body into memory and consumes it.
                        val text = body.string()
                        if ("packager-status:running" != text) {
                            FLog.e(
                                "ReactNative",
                                "Got unexpected response from packager when requesting status: $text"
                            )
                            bridge.onPackagerStatusFetched(false)
                        } else {
                            bridge.onPackagerStatusFetched(true)
                        }
                    }
                }
            }
            else -> (value as SettableFuture<Response>).set(response)
        }
    }

    /**
     * Kind 10 renders as execution(<signature>): substring(7) drops the seven characters "method-"
     * from the literal.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> {
                StringBuffer().append("method-execution".substring(7)).append("(")
                    .append((value as MethodSignature).toString()).append(")").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Returns null when commitAndGet returns no entry; otherwise the entry is wrapped as a
     * snapshot.
     */
    fun loadEntry(): DiskCache.Snapshot? {
        val worker = value as DiskLruCache.Editor
        // Committing the edit and reading the entry both happen under the cache's lock, so other
        // code locking the cache cannot run between them.
        val entry = worker.commitAndGet()
        if (entry != null) {
            return RealDiskCache.RealSnapshot(entry)
        }
        return null
    }

    /**
     * The value must be an array indexed by LogicalEdge ordinal, as the kind 7 constructor creates it.
     * Only resolved LTR or RTL directions are accepted.
     */
    fun getEdgeInsets(layoutDirection: Int, context: Context): RectF {
        val e = value as Array<Float?>

        return when (layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> {
                // getting padding values from not null
                // edge values in following order:
                // START / LEFT / HORIZONTAL / ALL
                // BLOCK_START / TOP / BLOCK / VERTICAL / ALL
                // END / RIGHT / HORIZONTAL / ALL
                // BLOCK_END / BOTTOM / BLOCK / VERTICAL / ALL

                RectF(
                    e.pick(START, LEFT, HORIZONTAL, ALL),
                    e.pick(BLOCK_START, TOP, BLOCK, VERTICAL, ALL),
                    e.pick(END, RIGHT, HORIZONTAL, ALL),
                    e.pick(BLOCK_END, BOTTOM, BLOCK, VERTICAL, ALL)
                )
            }
            View.LAYOUT_DIRECTION_RTL -> {
                // The flip setting is read from shared preferences on every call and defaults to
                // true when it was never stored.
                val prefs =
                    context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil",
                        Context.MODE_PRIVATE)
                val flipLeftAndRight = prefs.getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)
                // START and END swap sides; when flipping is enabled,
                // LEFT and RIGHT swap as well:
                // END / RIGHT (or LEFT) / HORIZONTAL / ALL
                // BLOCK_START / TOP / BLOCK / VERTICAL / ALL
                // START / LEFT (or RIGHT) / HORIZONTAL / ALL
                // BLOCK_END / BOTTOM / BLOCK / VERTICAL / ALL
                if (flipLeftAndRight) {
                    RectF(
                        e.pick(END, RIGHT, HORIZONTAL, ALL),
                        e.pick(BLOCK_START, TOP, BLOCK, VERTICAL, ALL),
                        e.pick(START, LEFT, HORIZONTAL, ALL),
                        e.pick(BLOCK_END, BOTTOM, BLOCK, VERTICAL, ALL)
                    )
                } else {
                    // Without flipping, START and END still swap, but LEFT stays on the left side
                    // and RIGHT on the right.
                    RectF(
                        e.pick(END, LEFT, HORIZONTAL, ALL),
                        e.pick(BLOCK_START, TOP, BLOCK, VERTICAL, ALL),
                        e.pick(START, RIGHT, HORIZONTAL, ALL),
                        e.pick(BLOCK_END, BOTTOM, BLOCK, VERTICAL, ALL)
                    )
                }
            }
            else -> throw IllegalArgumentException("Expected resolved layout direction")
        }
    }

    /**
     * Keys come in priority order, and the first non-null slot wins. Example for the LTR left
     * side: with START null, LEFT = 8 and ALL = 2 the result is 8; with only ALL = 2 every side is
     * 2; with nothing set every side is 0.
     */
    private fun Array<Float?>.pick(vararg keys: LogicalEdge): Float =
        keys.firstNotNullOfOrNull { this[it.ordinal] } ?: 0f

    /**
     * Attaches a finished value to whatever is open on top: a List gets it appended, and a pending
     * String key is popped so the value is stored under it in the Map beneath. Any other top, such
     * as a map with no pending key, throws. Example: from [root], name("b"), beginObject,
     * name("c"), value(true) and endObject leave root["b"] = {c=true} and the deque back at
     * [root].
     */
    fun pushValue(obj: Any?) {
        val stack = value as ArrayDeque<Any?>
        val head = stack.peekLast()
        if (head is List<*>) {
            (head as MutableList<Any?>).add(obj)
        } else if (head is String) {
            val tag = stack.removeLast() as String
            // peekLast returns null on an empty deque; that case is turned into an
            // IllegalStateException here.
            val parent = stack.peekLast() ?: throw IllegalStateException("Stack is empty.")
            if (parent is Map<*, *>) {
                (parent as MutableMap<String, Any?>)[tag] = obj
            } else {
                throw IllegalStateException("Stack element is not a Map.")
            }
        } else {
            throw IllegalStateException("Invalid stack state, expected array or string on top")
        }
    }

    /**
     * Probes JSON, then ZIP, then GZIP, so when several final files exist for one URL the JSON one
     * wins. Temporary names are never matched, and each probe goes through getCacheDirectory.
     */
    fun getCachedFile(url: String): File? {
        val jsonFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    @Throws(IOException::class)
    fun writeStreamToCache(
        url: String,
        inputStream: InputStream,
        fileType: FileExtension,
    ): File {
        // The file gets the temporary name, so getCachedFile does not find it under this name. The
        // input stream is closed even when copying throws.
        val tempCacheFile = File(getCacheDirectory(), buildCacheFileName(url, fileType, true))
        try {
            FileOutputStream(tempCacheFile).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        } finally {
            inputStream.close()
        }
        return tempCacheFile
    }

    /**
     * Runs on every call: a plain file holding the directory's name is deleted, and the directory
     * is created if it is missing.
     */
    fun getCacheDirectory(): File {
        val context = (value as ContextHolder).context
        val cacheDir = File(context.cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * Null, empty and over-512-character URLs are rejected before the request is touched. A URL of
     * exactly 512 characters is accepted.
     */
    fun setContentUrl(contentUrl: String?) {
        if (contentUrl == null) throw NullPointerException("Content URL must be non-null.")
        Preconditions.checkNotEmpty(contentUrl, "Content URL must be non-empty.")
        val length = contentUrl!!.length
        if (length > 512) {
            throw IllegalArgumentException(
                String.format("Content URL must not exceed %d in length.  Provided length was %d.",
                    512, contentUrl.length)
            )
        }
        (value as AdRequestData).contentUrl = contentUrl
    }

    /**
     * A null list is ignored with a warning and the current list is kept. Otherwise the list is
     * replaced wholesale, skipping null or empty entries; for example, ["a", "", null, "b"] leaves
     * ["a", "b"].
     */
    fun setNeighboringContentUrls(urls: List<*>?) {
        if (urls == null) {
            DebugLog.warn("neighboring content URLs list should not be null")
            return
        }
        val neighboringUrls = (value as AdRequestData).neighboringContentUrls
        neighboringUrls.clear()
        for (url in urls as List<String?>) {
            if (TextUtils.isEmpty(url)) {
                DebugLog.warn("neighboring content URL should not be null or empty")
                continue
            }
            neighboringUrls.add(url!!)
        }
    }

    /**
     * Migrations are grouped by start version, and each group is sorted by end version because it
     * is a TreeMap. Registering the same start/end pair again replaces the earlier migration after
     * a warning. Example: adding 1→2, 1→3 and another 1→2 leaves {1: {2=the second 1→2, 3=1→3}}.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            val byStart = value as LinkedHashMap<Int, TreeMap<Int, Migration>>
            var targets = byStart[start]
            if (targets == null) {
                targets = TreeMap()
                byStart[start] = targets
            }
            if (targets.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targets[end] + " with " + migration)
            }
            targets[end] = migration
        }
    }

    /**
     * The bundle is stored under the adapter's class name in the network extras, replacing any
     * earlier bundle there.
     */
    fun setAdMobExtras(bundle: Bundle) {
        val request = value as AdRequestData
        request.networkExtras.putBundle(AdMobAdapter::class.java.name, bundle)
        if (bundle.getBoolean("_emulatorLiveAds")) {
            request.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    /**
     * The parameter shadows the field: each branch inspects the argument, while pushValue and the
     * write helpers still use the holder's deque. A Char becomes a one-character string. A Date or
     * TimeZone that fails to convert is logged and written as null, so a pending key still
     * receives a value.
     */
    @Throws(IOException::class)
    fun serializeValue(logger: ILogger, value: Any?) {
        if (value == null) {
            pushValue(null)
        } else if (value is Char) {
            pushValue(value.toString())
        } else if (value is String) {
            pushValue(value)
        } else if (value is Boolean) {
            pushValue(value)
        } else if (value is Number) {
            pushValue(value)
        } else if (value is Date) {
            try {
                pushValue(DateUtils.getTimestamp(value))
            } catch (e: Exception) {
                logger.log(SentryLevel.ERROR, "Error when serializing Date", e)
                pushValue(null)
            }
        } else if (value is TimeZone) {
            try {
                pushValue(value.id)
            } catch (e: Exception) {
                logger.log(SentryLevel.ERROR, "Error when serializing TimeZone", e)
                pushValue(null)
            }
        } else if (value is JsonSerializable) {
            // JsonSerializable objects write themselves through this same writer, recursing into
            // the same deque.
            value.serialize(this, logger)
        } else if (value is Collection<*>) {
            writeCollection(logger, value)
        } else if (value.javaClass.isArray) {
            writeCollection(logger, (value as Array<Any?>).asList())
        } else if (value is Map<*, *>) {
            writeMap(logger, value)
        } else if (value is Locale) {
            pushValue(value.toString())
        } else if (value is AtomicIntegerArray) {
            writeCollection(logger, JsonSerializationUtils.atomicIntegerArrayToList(value))
        } else if (value is AtomicBoolean) {
            pushValue(value.get())
        } else if (value is URI) {
            pushValue(value.toString())
        } else if (value is InetAddress) {
            pushValue(value.toString())
        } else if (value is UUID) {
            pushValue(value.toString())
        } else if (value is Currency) {
            pushValue(value.toString())
        } else if (value is Calendar) {
            writeMap(logger, JsonSerializationUtils.calendarToMap(value))
        } else if (value.javaClass.isEnum) {
            pushValue(value.toString())
        } else {
            // An unsupported type is only logged, and nothing is pushed for it.
            logger.log(SentryLevel.WARNING, "Failed serializing unknown object.", value)
        }
    }

    /**
     * Opens a list, serializes each element into it, then pops the list and attaches it to its
     * parent. Nested collections recurse through serializeValue.
     */
    @Throws(IOException::class)
    fun writeCollection(logger: ILogger, collection: Collection<*>) {
        val stack = value as ArrayDeque<Any?>
        stack.add(ArrayList<Any?>())
        for (element in collection) {
            serializeValue(logger, element)
        }

        pushValue(stack.removeLast())
    }

    /**
     * Only String keys are written; entries with any other key type are skipped. Each key is
     * pushed before its value so that pushValue stores the value under it.
     */
    @Throws(IOException::class)
    fun writeMap(logger: ILogger, map: Map<*, *>) {
        val stack = value as ArrayDeque<Any?>
        stack.addLast(HashMap<String, Any?>())
        for (key in map.keys) {
            if (key is String) {
                stack.add(key)
                serializeValue(logger, map[key])
            }
        }

        pushValue(stack.removeLast())
    }

    /**
     * Returning false leaves item selection unhandled here.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = false

    /**
     * The menu is prepared again only while the overflow menu is not showing. The event is then
     * forwarded to the toolbar's own callback when one is set.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val b = value as Toolbar
        val presenter = b.mMenuView
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            b.mMenuHostHelper.onPrepareMenu(menu)
        }
        var sb = b.mMenuBuilderCallback
        if (sb != null) {
            sb.onMenuModeChange(menu)
        }
    }

    companion object {
        @JvmField
        var instance: ValueHolder? = null

        /**
         * Strips every non-word character from the URL. When the result is too long, it is
         * replaced by its 32-character hex MD5 digest, or truncated if MD5 is unavailable. The
         * limit keeps the whole name within 255 characters, and 13 is the length of the
         * lottie_cache_ prefix; with a 5-character extension, the stripped name may be up to 237
         * characters.
         */
        @JvmStatic
        fun buildCacheFileName(filename: String, fileType: FileExtension, isTemp: Boolean): String {
            val extension = if (isTemp) fileType.tempExtension() else fileType.extension
            var fileName = filename.replace(Pattern.compile("\\W+").toRegex(), "")
            val stringLength = 255 - extension.length - 13
            if (fileName.length > stringLength) {
                try {
                    val m = MessageDigest.getInstance("MD5")
                    val digest = m.digest(fileName.toByteArray())
                    val builder = StringBuilder()
                    for (i in digest.indices) {
                        // %02x writes each byte as two lowercase hex digits, negative bytes
                        // included.
                        builder.append(String.format("%02x", digest[i]))
                    }
                    fileName = builder.toString()
                } catch (e: NoSuchAlgorithmException) {
                    fileName = fileName.substring(0, stringLength)
                }
            }

            return "lottie_cache_$fileName$extension"
        }

        /**
         * Example: "a" goes to StateFactory.parse('a'), while null, "" and "ab" all give
         * UNINITIALIZED. The result is a kind 11 holder wrapping the state.
         */
        @JvmStatic
        fun fromStateCode(code: String?): ValueHolder {
            // a single-character code maps to a state, anything else is uninitialized
            val state = if (!TextUtils.isEmpty(code) && code!!.length <= 1) {
                StateFactory.parse(code[0])
            } else {
                InitState.UNINITIALIZED
            }
            return ValueHolder(state, 11)
        }
    }
}
