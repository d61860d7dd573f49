/*
 * Holds five untyped slots that each constructor fills with different objects, so each group of
 * methods only works on an instance built by the matching constructor. The groups are: a throttled
 * ad-signal fetch, a MIME type merge over content, file or data URIs, a delayed launch and its
 * cancel, and a one-time install referrer read. The rest are a keyed primitive registry, a binder
 * request whose reply or fallback proto goes to a queue, ad-load success and failure reporting,
 * and a StreamSpec build. Shared state is the slots themselves: methods read them through casts
 * and some write results back, such as the merged MIME type in callback or the scheduled future in
 * future.
 */
package ads.loader

import adsclient.AdErrorInfo
import adsclient.AdsFlags
import adsutil.AdLog
import adsutil.SdkVersionInfo
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.DeadObjectException
import android.os.HandlerThread
import android.os.Parcel
import android.text.TextUtils
import android.util.Range
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.StreamSpec
import binder.ProxyBase
import callbacks.TimerRunnable
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.google.android.gms.internal.ads.Fy
import com.google.android.gms.internal.ads.JA
import com.google.android.gms.internal.ads.K7_2
import com.google.android.gms.internal.ads.Kr
import com.google.android.gms.internal.ads.Kw
import com.google.android.gms.internal.ads.Lh
import com.google.android.gms.internal.ads.MB
import com.google.android.gms.internal.ads.No
import com.google.android.gms.internal.ads.Or
import com.google.android.gms.internal.ads.P7_2
import com.google.android.gms.internal.ads.Pr
import com.google.android.gms.internal.ads.Sm
import com.google.android.gms.internal.ads.Xg
import com.google.android.gms.internal.ads.Xt
import com.google.android.gms.internal.ads.a4_2
import com.google.android.gms.internal.ads.bc
import com.google.android.gms.internal.ads.bt
import com.google.android.gms.internal.ads.cq
import com.google.android.gms.internal.ads.dB
import com.google.android.gms.internal.ads.dq
import com.google.android.gms.internal.ads.eq
import com.google.android.gms.internal.ads.fA
import com.google.android.gms.internal.ads.gt
import com.google.android.gms.internal.ads.ht
import com.google.android.gms.internal.ads.ja_2
import com.google.android.gms.internal.ads.jt
import com.google.android.gms.internal.ads.k5_2
import com.google.android.gms.internal.ads.kt
import com.google.android.gms.internal.ads.m7_2
import com.google.android.gms.internal.ads.q7_2
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.internal.ads.ri
import com.google.android.gms.internal.ads.tw
import com.google.android.gms.internal.ads.uf
import com.google.android.gms.internal.ads.vd_2
import com.google.android.gms.internal.ads.vy
import com.google.android.gms.internal.ads.wB
import com.google.android.gms.internal.ads.z4_2
import com.google.common.util.concurrent.ListenableFuture
import contracts.Callback
import androidx.camera.core.DynamicRange
import com.google.android.gms.dynamite.DynamiteModule
import factory.LogProvider
import files.FilePathResolver
import com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.ConnectionResult
import app.support3.DeferredRunner as ValueHolder
import io.callavan.sdk.P_2
import io.callavan.sdk.e0_2
import io.callavan.sdk.p0
import org.json.JSONException
import org.json.JSONObject
import referrer.ReferrerCallback
import runnables.WrappedRunnable
import scheduling.TaskScheduler
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A method called on an instance from a constructor that filled its slots with other types fails
 * at its first cast with a ClassCastException.
 */
class AdLoaderHelper : qw, BaseConnectionCallbacks, BaseOnConnectionFailedListener, Callback {
    // Generic slots; what each one holds depends on the constructor that created the instance.
    var state: Any? = null
    var future: Any? = null
    var prefs: Any? = null
    var callback: Any? = null
    var config: Any? = null

    /**
     * Puts the default proto on the queue in callback so that the queue still gets a value when
     * the connection fails. An interrupt during put is swallowed.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        try {
            @Suppress("UNCHECKED_CAST")
            (callback as LinkedBlockingQueue<Any>).put(buildDefaultProto())
        } catch (_: InterruptedException) {
        }
    }

    /**
     * Fills the slots that fetchSignals reads: a plain lock object in state, the application
     * context in future, version info in config and the loader in callback. The prefs slot is
     * filled lazily on the first fetch.
     */
    constructor(context: Context, loader: ja_2, versionInfo: SdkVersionInfo) {
        state = Any()
        future = context.applicationContext
        config = versionInfo
        callback = loader
    }

    companion object {
        @JvmStatic
        fun buildPayload(context: Context, versionInfo: SdkVersionInfo): JSONObject {
            val obj = JSONObject()
            try {
                if (P7_2.b.o() as Boolean) {
                    obj.put("package_name", context.packageName)
                }
                obj.put("js", versionInfo.jsVersion)
                obj.put("mf", P7_2.c.o())
                // These values are fixed constants in every payload; only dynamite_version is
                // looked up on the device at call time.
                obj.put("cl", "679313570")
                obj.put("rapid_rc", "dev")
                obj.put("rapid_rollup", "HEAD")
                obj.put("admob_module_version", 12451000)
                obj.put("dynamite_local_version", 243220703)
                obj.put("dynamite_version", DynamiteModule.getRemoteVersion(context, "com.google.android.gms.ads.dynamite"))
                obj.put("container_version", 12451000)
            } catch (_: JSONException) {
            }
            return obj
        }

        @JvmStatic
        fun buildDefaultProto(): a4_2 {
            val b = a4_2.X()
            b.d()
            a4_2.H0(b.b as a4_2, 32768L)
            return b.b() as a4_2
        }
    }

    /**
     * Skips the network call and returns tw.b while the stored js_last_update is younger than the
     * interval from P7_2.d, in milliseconds. For example, with a last update at 1,000,000, a
     * current time of 1,500,000 and an interval of 600,000, the age of 500,000 is below the
     * interval, so no fetch happens.
     */
    fun fetchSignals(): ListenableFuture<*> {
        // Locking on state keeps concurrent callers from each loading SharedPreferences into
        // prefs.
        synchronized(state!!) {
            if (prefs == null) {
                prefs = (future as Context).getSharedPreferences("google_ads_flags_meta", 0)
            }
        }
        val sharedPreferences = prefs as SharedPreferences?
        val lastUpdate = sharedPreferences?.getLong("js_last_update", 0L) ?: 0L
        if (System.currentTimeMillis() - lastUpdate < (P7_2.d.o() as Long)) {
            return tw.b
        }
        val context = future as Context
        val versionInfo = config as SdkVersionInfo
        return Xt.e0((callback as ja_2).b(buildPayload(context, versionInfo)), bc(this, 0), vd_2.f)
    }

    /**
     * Merges the MIME type of one content or file URI into callback, which holds the type common
     * to all URIs merged so far. Any other scheme returns false and leaves callback unchanged.
     */
    fun updateMimeFromUri(uri: Uri): Boolean {
        if ((uri.scheme != null && uri.scheme == "content") || "file" == uri.scheme) {
            val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            var mimeTypeFromExtension: String? = if (fileExtensionFromUrl != null) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
            } else null

            // A content URI string may carry no extension, so the path resolved through
            // FilePathResolver, with the flag from config, is tried next.
            if (mimeTypeFromExtension == null) {
                val pathExtension = MimeTypeMap.getFileExtensionFromUrl(
                    FilePathResolver.getPath(state as ReactApplicationContext, uri, config as Boolean?)
                )
                mimeTypeFromExtension = if (pathExtension != null) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(pathExtension)
                } else null
            }

            if (mimeTypeFromExtension == null) {
                mimeTypeFromExtension = "*/*"
            }

            val current = callback as String?
            if (current == null) {
                callback = mimeTypeFromExtension
            } else if (!current.equals(mimeTypeFromExtension, ignoreCase = true)) {
                if ((callback as String).split("/")[0].equals(mimeTypeFromExtension.split("/")[0], ignoreCase = true)) {
                    callback = (callback as String).split("/")[0] + "/*"
                } else if (!(callback as String).equals(mimeTypeFromExtension, ignoreCase = true)) {
                    callback = "*/*"
                }
            }
            return true
        }
        return false
    }

    /**
     * Parses each non-null string in the array into a Uri and keeps the list in future. Items go
     * to prefs, the option flag to config (updateMimeFromUri hands it to FilePathResolver) and the
     * React context to state. callback stays null until the first MIME merge.
     */
    constructor(array: ReadableArray, items: java.util.ArrayList<*>, option: Boolean?, reactContext: ReactApplicationContext) {
        val arrayList = java.util.ArrayList<Uri>()
        for (i in 0 until array.size()) {
            val uriString = array.getString(i)
            if (uriString != null) {
                val uri = Uri.parse(uriString)
                arrayList.add(uri)
            }
        }
        future = arrayList
        prefs = items
        config = option
        state = reactContext
    }

    /**
     * Prepares scheduleLaunch and cancelScheduled: the name goes to prefs for log messages, a
     * TaskScheduler built from that name to state, the command to callback and the logger to
     * config.
     */
    constructor(command: Runnable, name: String) {
        prefs = name
        state = TaskScheduler(name)
        callback = command
        config = LogProvider.getLogger()
    }

    /**
     * Fills all five slots in order, for methods whose slot types no other constructor sets, such
     * as e, J, build and addKeyEntry.
     */
    constructor(state: Any?, future: Any?, prefs: Any?, callback: Any?, config: Any?) {
        this.state = state
        this.future = future
        this.prefs = prefs
        this.callback = callback
        this.config = config
    }

    /**
     * Leaves every slot null. Calling build on such an instance throws "Missing required
     * properties: resolution dynamicRange expectedFrameRateRange zslDisabled".
     */
    constructor(i: Int)

    /**
     * Success path of an ad load. Under the lock of the eq in config it clears j, and when flag L7
     * is on it hands eq's listener d to the ad's holder. It then passes the ad to the No in state
     * and reports success, marking the Kr in prefs with a(true).
     */
    override fun e(result: Any?) {
        val ad = result as Xg
        synchronized(config as eq) {
            (config as eq).j = null
            val m7: m7_2 = q7_2.L7
            if (AdsFlags.instance.store.get(m7) as Boolean) {
                val holder: z4_2 = ad.g.a
                val listener: dq = (config as eq).d
                (holder.b as ri).d = listener
            }
            (state as No).g(ad)
            val b = future as Or?
            if (K7_2.c.o() as Boolean && b != null) {
                b.g(ad.a.b)
                b.e(ad.f.a)
                val c = prefs as Kr
                c.a(true)
                b.a(c)
                b.h()
            } else {
                val h2: Pr = (config as eq).h_2
                val c = prefs as Kr
                c.c(ad.a.b)
                c.l(ad.f.a)
                c.a(true)
                h2.b(c.H1())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): StreamSpec {
        var s = ""
        if (state == null) s += " resolution"
        if (future == null) s += " dynamicRange"
        if (prefs == null) s += " expectedFrameRateRange"
        if (config == null) s += " zslDisabled"
        if (s.isNotEmpty()) throw IllegalStateException("Missing required properties:$s")
        val builder = StreamSpec.builder(state as Size).setDynamicRange(future as DynamicRange).setExpectedFrameRateRange(prefs as Range<Int>).setZslDisabled(config as Boolean)
        // The served builder takes no null options, so a null callback slot leaves them unset.
        (callback as Config?)?.let { builder.setImplementationOptions(it) }
        return builder.build()
    }

    /**
     * Gives each slot its own separate ValueHolder instance.
     */
    constructor() {
        state = ValueHolder()
        future = ValueHolder()
        prefs = ValueHolder()
        callback = ValueHolder()
        config = ValueHolder()
    }

    /**
     * Sets only state and future; prefs, callback and config stay null.
     */
    constructor(context: Context, appInfoHelper: TaskScheduler) {
        state = context
        future = appInfoHelper
    }

    /**
     * Uses the same merge rules as updateMimeFromUri, but reads the type from the data URI header
     * instead of a file extension. Any scheme other than data returns false without touching
     * callback.
     */
    fun updateMimeFromDataUri(uri: Uri): Boolean {
        if (uri.scheme != null && uri.scheme == "data") {
            // The type is taken as the text before the first ';', so "data:image/png;base64,..."
            // yields "image/png". A header without a ';' ends at the first ','.
            val mimeType = uri.schemeSpecificPart.substringBefore(",").substringBefore(";")
            val current = callback as String?
            if (current == null) {
                callback = mimeType
            } else if (!current.equals(mimeType, ignoreCase = true)) {
                if ((callback as String).split("/")[0].equals(mimeType.split("/")[0], ignoreCase = true)) {
                    callback = (callback as String).split("/")[0] + "/*"
                } else if (!(callback as String).equals(mimeType, ignoreCase = true)) {
                    callback = "*/*"
                }
            }
            return true
        }
        return false
    }

    /**
     * Cancels any pending run first, so each instance holds at most one scheduled task. The
     * ScheduledFuture is stored in future for cancelScheduled. For example, a delay of 2500 ms
     * becomes 2.5 before p0.a formats it for the log.
     */
    fun scheduleLaunch(delay: Long) {
        // Passing false lets a run that has already started finish without interruption.
        cancelScheduled(false)
        val delaySeconds = p0.a.format(delay / 1000.0)
        (config as P_2).d("%s starting. Launching in %s seconds", prefs as String?, delaySeconds)
        val scheduler = state as TaskScheduler
        val task = TimerRunnable(this, 7)
        future = (scheduler.executor as ScheduledThreadPoolExecutor).schedule(WrappedRunnable(1, task), delay, TimeUnit.MILLISECONDS)
    }

    /**
     * With nothing scheduled this only clears future and logs. mayInterrupt goes to Future.cancel,
     * so true can interrupt a run already in progress.
     */
    fun cancelScheduled(mayInterrupt: Boolean) {
        val scheduled = future as ScheduledFuture<*>?
        scheduled?.cancel(mayInterrupt)
        future = null
        (config as P_2).d("%s canceled", prefs as String?)
    }

    /**
     * Reads the install referrer from the first of two content providers whose authority passes
     * p0.k. A usable value goes to the handler with source "meta". The retry flag in config is
     * cleared once a row is read or an error occurs.
     */
    fun readInstallReferrer() {
        val context = future as Context
        val appId = prefs as String?
        val logger = state as P_2
        val shouldRetry = config as AtomicBoolean
        // The AtomicBoolean in config is shared state; once it is false, every later call returns
        // at this point.
        if (!shouldRetry.get()) {
            logger.a("Should not retry to read Install referrer Meta")
            return
        }
        if (TextUtils.isEmpty(appId)) {
            logger.a("Can't read Install referrer Meta with null or empty FB app ID")
            return
        }
        var cursor: Cursor? = null
        try {
            val uri: Uri
            if (p0.k(context, "com.facebook.katana.provider.InstallReferrerProvider")) {
                uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/$appId")
            } else {
                // When neither authority passes p0.k the method returns without clearing the flag,
                // so a later call tries again.
                if (!p0.k(context, "com.instagram.contentprovider.InstallReferrerProvider")) {
                    return
                }
                uri = Uri.parse("content://com.instagram.contentprovider.InstallReferrerProvider/$appId")
            }
            cursor = context.contentResolver.query(uri, arrayOf("install_referrer", "is_ct", "actual_timestamp"), null, null, null)
            // An empty or null cursor also leaves the flag set. A row clears it whether or not its
            // referrer turns out to be valid.
            if (cursor != null && cursor.moveToFirst()) {
                val installReferrerIndex = cursor.getColumnIndex("install_referrer")
                val actualTimestampIndex = cursor.getColumnIndex("actual_timestamp")
                val isClickIndex = cursor.getColumnIndex("is_ct")
                val installReferrer = cursor.getString(installReferrerIndex)
                val actualTimestamp = cursor.getLong(actualTimestampIndex)
                val isClick = cursor.getInt(isClickIndex)
                // Only the value 1 counts as a click; any other integer reads as false.
                val clicked = isClick == 1
                logger.a("InstallReferrerMeta reads installReferrer[%s] actualTimestampInSec[%d] isClick[%b]", installReferrer, actualTimestamp, clicked)
                if (installReferrer == null || installReferrer.isEmpty()) {
                    logger.a("InstallReferrerMeta invalid installReferrer")
                } else {
                    val referrerDetails = e0_2(installReferrer, actualTimestamp, -1L, -1L, -1L, null, null, clicked)
                    ((callback as ReferrerCallback).handler as io.callavan.sdk.i_2).r(referrerDetails, "meta")
                }
                shouldRetry.set(false)
            }
        } catch (ex: Exception) {
            // Any exception also clears the flag, so a provider that fails once is not queried
            // again.
            logger.a("InstallReferrerMeta error [%s]", ex.message)
            shouldRetry.set(false)
        } finally {
            // The cursor is closed on every path, including the early return inside the try block.
            cursor?.close()
        }
    }

    /**
     * Disconnects only a client that is connected or connecting; a null or idle client is left
     * alone, so repeated calls do nothing more.
     */
    fun releaseClient() {
        val client: BaseGmsClient<*>? = state as gt?
        if (client != null && (client.isConnected() || client.isConnecting())) {
            client.disconnect()
        }
    }

    @Throws(GeneralSecurityException::class)
    fun addKeyEntry(primitive: Any?, key: fA, isPrimary: Boolean) {
        if (future as HashMap<*, *>? == null) {
            throw IllegalStateException("addEntry cannot be called after build")
        }
        if (primitive == null) {
            throw NullPointerException("`fullPrimitive` must not be null")
        }
        // Only keys whose F() returns 3 are accepted, which the error message calls ENABLED.
        if (key.F() != 3) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }

        // The output prefix is chosen by the ordinal of the key's prefix type.
        val ordinal = key.A().ordinal
        // Ordinals 2 and 4 build the prefix the same way, and ordinal 3 uses the fixed Kw.b.
        // Ordinal 0, or any value above 4, is rejected.
        val byteArray: ByteArray = when (ordinal) {
            1 -> vy.b(key.x()).b()
            2 -> vy.a(key.x()).b()
            3 -> Kw.b
            4 -> vy.a(key.x()).b()
            else -> throw GeneralSecurityException("unknown output prefix type")
        }

        val prefixKey = JA.a(byteArray)
        val entry = Fy(primitive, prefixKey, key.F(), key.A(), key.x(), key.y().B())
        @Suppress("UNCHECKED_CAST")
        val entriesByPrefix = future as HashMap<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val entries = prefs as ArrayList<Any?>
        val list = ArrayList<Any?>()
        list.add(entry)
        // The put replaces any list already stored under the same prefix. If there was one, a new
        // list holding the old entries plus this one replaces it, so adding A and then B under one
        // prefix gives [A], then [A, B]. The lists are rebuilt rather than changed because they
        // are unmodifiable.
        val previous = entriesByPrefix.put(prefixKey, Collections.unmodifiableList(list)) as List<*>?
        if (previous != null) {
            val merged = ArrayList<Any?>()
            merged.addAll(previous)
            merged.add(entry)
            entriesByPrefix.put(prefixKey, Collections.unmodifiableList(merged))
        }
        entries.add(entry)
        // The entry is stored in both collections before this check, so a call that throws on a
        // second primary has already added it.
        if (isPrimary) {
            if (callback as Fy? != null) {
                throw IllegalStateException("you cannot set two primary primitives")
            }
            callback = entry
        }
    }

    /**
     * Queues the default proto exactly as onConnectionFailed does, so a suspended connection also
     * yields a value.
     */
    override fun onConnectionSuspended(cause: Int) {
        try {
            @Suppress("UNCHECKED_CAST")
            (callback as LinkedBlockingQueue<Any>).put(buildDefaultProto())
        } catch (_: InterruptedException) {
        }
    }

    /**
     * Sends one request to the service with transaction code 1 and queues the parsed a4_2 from the
     * reply. If getting the service throws IllegalStateException or DeadObjectException, nothing
     * is queued and the client and thread are not released here.
     */
    override fun onConnected(connectionHint: android.os.Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val queue = callback as LinkedBlockingQueue<Any>
        val thread = config as HandlerThread
        var service: ProxyBase? = null
        try {
            service = (state as gt).u() as kt
        } catch (_: IllegalStateException) {
        } catch (_: DeadObjectException) {
        }
        if (service != null) {
            try {
                val request = ht(1, future as String?, prefs as String?)
                val parcel: Parcel = service.obtainParcel()
                k5_2.c(parcel, request)
                val reply = service.transact(parcel, 1)
                val response = k5_2.a(reply, jt.CREATOR) as jt
                reply.recycle()
                if (response.b == null) {
                    try {
                        val bytes = response.c
                        val defaultInstance = dB.b
                        val registry = MB.c
                        // The bytes are parsed once and c is then cleared, so the response keeps
                        // only the parsed message. A parse failure becomes an
                        // IllegalStateException, which the outer catch turns into the default
                        // proto.
                        response.b = a4_2.s0(bytes, dB.c)
                        response.c = null
                    } catch (ex: wB) {
                        throw IllegalStateException(ex)
                    } catch (ex: NullPointerException) {
                        throw IllegalStateException(ex)
                    }
                }
                response.zzb()
                queue.put(response.b)
            } catch (_: Throwable) {
                try {
                    queue.put(buildDefaultProto())
                } catch (_: InterruptedException) {
                }
            } finally {
                // Release and quit run on both success and failure, so the HandlerThread in config
                // ends after one answer.
                releaseClient()
                thread.quit()
            }
        }
    }

    /**
     * Failure path of an ad load, mirroring e. The error comes from bt.w, using the component's l
     * when a component exists. Under the eq lock it goes either to the component's Lh listener,
     * plus Sm(this, 5, error) on eq's executor when L7 is on, or to eq.d. It is then logged
     * through Kw.E and reported with the Kr marked a(false).
     */
    override fun J(e: Throwable) {
        AdLog.error("App open ad failed to load", e)
        val adComponent = (config as eq).e.E1() as uf?
        val error: AdErrorInfo = if (adComponent == null) {
            bt.w(e, null)
        } else {
            bt.w(e, adComponent.zzb().l)
        }
        synchronized(config as eq) {
            (config as eq).j = null
            if (adComponent != null) {
                (adComponent.y.zzb() as Lh).d0(error)
                val m7: m7_2 = q7_2.L7
                if (AdsFlags.instance.store.get(m7) as Boolean) {
                    (config as eq).b.execute(Sm(this, 5, error))
                }
            } else {
                (config as eq).d.d0(error)
                (config as eq).b(callback as cq).B1().zzb().f.B1()
            }
            Kw.E("AppOpenAdLoader.onFailure", error.code, e)
            (state as No).zza()
            val b = future as Or?
            if (K7_2.c.o() as Boolean && b != null) {
                b.c(error)
                val c = prefs as Kr
                c.e(e)
                c.a(false)
                b.a(c)
                b.h()
            } else {
                val h2: Pr = (config as eq).h_2
                val c = prefs as Kr
                c.f(error)
                c.e(e)
                c.a(false)
                h2.b(c.H1())
            }
        }
    }
}
