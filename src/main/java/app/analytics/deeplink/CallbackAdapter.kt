/*
 * Bundles many unrelated callback interfaces into one class, and the integer kind chosen at
 * construction decides which of them an instance actually serves. Each constructor stores kind and
 * usually a delegate in target. Each interface method then casts target to the type it needs and
 * forwards to it. accept, onFailure(Throwable) and onSuccess branch on kind, while the other
 * callbacks assume the matching delegate is present. Callers must therefore invoke only the
 * methods that fit how the instance was built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.analytics.deeplink

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout

import android.app.BroadcastOptions
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import animation.AnimatedImageResult
import animutil.AnimatedDrawableUtil

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.impl.MutableConfig
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.internal.TargetConfig
import androidx.camera.core.streamsharing.StreamSharing
import androidx.camera.core.streamsharing.StreamSharingConfig
import androidx.core.view.WindowInsetsControllerCompat

import app.notifee.core.interfaces.MethodCallResult
import app.notifee.core.model.NotificationModel

import core.TaskErrors
import timesignal.TaskChainState
import chain.TimeSignal
import chain.TimeSignalSupplier

import backend.AnimatedBackend
import backend.AnimatedBackendProvider

import codec.ParcelCodec

import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.ads.r3_2
import com.google.android.gms.internal.ads.s3
import com.google.android.gms.internal.ads.wd_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.FutureCallback

import compat.BroadcastCompat

import configuration.ConfigSource

import imaging.ImageInfo

import io.callavan.sdk.N_2
import io.callavan.sdk.e0_2
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetDirPath
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetFactory
import io.sentry.IScopes
import io.sentry.OutboxSender
import io.sentry.SentryLevel
import io.sentry.SentryOptions

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.UUID

import loading.ImageRequestListener
import loading.ImageRequestTracker

import measurement.Measurement
import measurement.NetworkResponseListener

import androidx.appcompat.view.menu.MenuBuilder

import notifications.NotificationEntry
import notifications.ObjectUtils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import parcel.ParcelUtils
import parcel.ResultCallbackStub
import parcel.ServiceClient
import parcel.ServiceProxy

import provider.LazyValue
import provider.ValueProvider

import remote.RemoteApi
import remote.RemoteClient
import remote.RemoteProxy
import remote.RemoteRequest
import remote.TaskResultCallback

import request.RequestParams

import scheduling.NotificationScheduler

import screens.Screen

import text.TextViewHelper

import toolbar.MenuHost

import triggers.TriggerModel

import widget.ViewCallback

/**
 * A cast of target that does not match the constructor used throws ClassCastException, so for
 * example calling perform on an instance built around a TextView fails at the first line.
 */
class CallbackAdapter : ValueProvider, RemoteCall<Any, Any>, AccessibilityViewCommand, Continuation<Any?, Any?>, r3_2, NetworkResponseListener,
    Callback, FutureCallback<Any?>, ConfigSource, AnimatedBackendProvider, N_2, SendFireAndForgetFactory, ViewCallback, MenuBuilder.Callback,
    ImageRequestListener {

    // Selects which of the implemented callbacks this instance serves.
    @JvmField
    val kind: Int

    // Object the active callback delegates to.
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind, and target stays null until someone assigns the public field.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form used by forCollectionItem (kind 9) and by callers that supply their own
     * delegate for a kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind 28, which takes the else branch of accept, so this request is the parcelable
     * written there.
     */
    constructor(api: RemoteApi, request: RemoteRequest) {
        kind = 28
        target = request
    }

    /**
     * Kinds 1, 21 and 24 get a prepared delegate; any other kind, including 0, gets an empty
     * HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // target can be null here when the device has no such quirk loaded.
            1 -> target = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
            // Capacity 0 only sets the starting size; the deque grows as release offers parsers
            // into it.
            21 -> target = ArrayDeque<Any?>(0)
            // Bound to the main looper, so anything posted through this handler runs on the UI
            // thread.
            24 -> target = Handler(Looper.getMainLooper())
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Turns the given config into a stream-sharing config in place, under kind 16;
     * getMutableConfig and getUseCaseConfig read it back later.
     */
    constructor(config: MutableConfig) {
        kind = 16
        target = config
        var targetClassValue: Any? = null
        var targetNameValue: Any? = null
        // retrieveOption throws IllegalArgumentException when the option is absent, so the catch
        // makes absence read as null.
        try {
            targetClassValue = config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        val targetClass = targetClassValue as Class<*>?
        if (targetClass != null && targetClass != StreamSharing::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        (target as MutableConfig).insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, UseCaseConfigFactory.CaptureType.STREAM_SHARING)
        val options = target as MutableConfig
        // Overwriting is harmless at this point because the check above allowed only null or
        // StreamSharing.
        options.insertOption(TargetConfig.OPTION_TARGET_CLASS, StreamSharing::class.java)
        try {
            targetNameValue = options.retrieveOption(TargetConfig.OPTION_TARGET_NAME)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        // An existing name is kept; otherwise the name is the canonical class name, a dash and a
        // random UUID, so two configs built this way get different names.
        if (targetNameValue == null) {
            val name = StreamSharing::class.java.canonicalName + "-" + UUID.randomUUID()
            options.insertOption(TargetConfig.OPTION_TARGET_NAME, name)
        }
    }

    /**
     * Kind 18 wraps the view in a TextViewHelper, which becomes the delegate.
     */
    constructor(view: TextView) {
        kind = 18
        target = TextViewHelper(view)
    }

    /**
     * WindowInsetsControllerCompat picks its variant by SDK level itself.
     */
    constructor(window: Window, view: View) {
        kind = 20
        target = WindowInsetsControllerCompat(window, view)
    }

    companion object {
        /**
         * Volatile so a write from one thread is seen by readers on other threads without locking.
         */
        @Volatile
        @JvmField
        var instance: CallbackAdapter? = null

        @JvmStatic
        fun forCollectionItem(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, selected: Boolean): CallbackAdapter {
            // The heading flag is fixed to false, so only position, spans and selection come from
            // the caller; the item info becomes target under kind 9.
            return CallbackAdapter(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                9
            )
        }
    }

    private fun ignoreFailure(error: Throwable) {
    }

    override fun a(s: s3) {
        (target as wd_2).b(s)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(client: Any, source: Any) {
        // Only kind 4 takes the first branch; every other kind, including 28, uses the
        // RemoteRequest path.
        when (kind) {
            4 -> {
                val params = target as RequestParams
                val serviceClient = client as ServiceClient
                val completionSource = source as TaskCompletionSource<Any?>?
                val service = serviceClient.getService() as ServiceProxy
                // completionSource is handed only to this callback, which is written into the
                // parcel as a binder; accept itself returns without waiting for a result.
                val callback = ResultCallbackStub(1, completionSource)
                val parcel = service.obtainData()
                // Writing 1 before writeToParcel follows the usual Parcel convention that marks a
                // non-null parcelable argument.
                parcel.writeInt(1)
                params.writeToParcel(parcel, 0)
                ParcelUtils.writeBinder(parcel, callback)
                parcel.writeString(null)
                // The write order must match what the receiving side reads: the marker and params,
                // then the binder, then a null string.
                service.transact(parcel, 63)
            }
            else -> {
                val remoteClient = client as RemoteClient
                val completionSource = source as TaskCompletionSource<Any?>?
                val callback = TaskResultCallback(1, completionSource)
                val service = remoteClient.getService() as RemoteProxy
                val request = target as RemoteRequest?
                val parcel = service.obtainData()
                // Order here is the callback binder, then the request, then a null binder, and it
                // must match the receiving side.
                ParcelCodec.writeBinder(parcel, callback)
                ParcelCodec.writeParcelable(parcel, request)
                parcel.writeStrongBinder(null)
                service.transact(parcel, 2)
            }
        }
    }

    /**
     * Handles the reply to the deferred deep link request, with target as the Measurement
     * instance.
     */
    override fun onNetworkResponse(status: Int, error: Throwable?, body: ByteArray?) {
        val measurement = target as Measurement
        val log = measurement.logger
        // Only 200, 204 and 304 count as success, and only when error is null; for example, 200
        // with an exception still logs a warning and returns.
        if ((status != 200 && status != 204 && status != 304) || error != null) {
            Measurement.checkComponent(log)
            log.warning.logTwoArgs(status, "Network Request for Deferred Deep Link failed. response, exception", error)
            return
        }
        val preferences = measurement.preferences
        Measurement.checkInitialized(preferences)
        // Marked as checked after any successful status, even if the body then turns out empty,
        // blank or unparsable.
        preferences.deferredDeepLinkChecked.set(true)
        if (body == null || body.isEmpty()) {
            Measurement.checkComponent(log)
            log.debug.log("Deferred Deep Link response empty.")
            return
        }
        // String(ByteArray) decodes with the platform default charset.
        val text = String(body)
        try {
            val json = JSONObject(text)
            // Missing keys read as empty strings and a missing timestamp reads as 0.0, so a body
            // of {} stops at the empty deep link check.
            val deepLink = json.optString("deeplink", "")
            if (TextUtils.isEmpty(deepLink)) {
                Measurement.checkComponent(log)
                log.debug.log("Deferred Deep Link is empty.")
                return
            }
            val gclid = json.optString("gclid", "")
            val gbraid = json.optString("gbraid", "")
            val gadSource = json.optString("gad_source", "")
            val timestamp = json.optDouble("timestamp", 0.0)
            val bundle = android.os.Bundle()
            val handler = measurement.deepLinkHandler
            Measurement.checkInitialized(handler)
            val owner = handler.owner as Measurement
            if (!TextUtils.isEmpty(deepLink)) {
                val context = owner.context
                // Logging and persisting happen only when at least one activity can handle a VIEW
                // intent for the link; otherwise control falls through to the validation warning
                // below.
                val activities = context.packageManager
                    .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                if (activities != null && !activities.isEmpty()) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        bundle.putString("gbraid", gbraid)
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        bundle.putString("gad_source", gadSource)
                    }
                    // gclid is always added, even when empty, while gbraid and gad_source are
                    // added only when non-empty.
                    bundle.putString("gclid", gclid)
                    bundle.putString("_cis", "ddp")
                    // Logs the campaign event with origin "auto" and _cis set to "ddp" before the
                    // link is persisted.
                    measurement.eventLogger.logEvent("auto", "_cmp", bundle)
                    if (TextUtils.isEmpty(deepLink)) {
                        return
                    }
                    try {
                        val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
                        editor.putString("deeplink", deepLink)
                        // The double is stored as its raw bits, so a reader must use
                        // Double.fromBits; for example, 1.5 is stored as 4609434218613702656.
                        editor.putLong("timestamp", timestamp.toRawBits())
                        // commit writes synchronously, and when it returns false no broadcast is
                        // sent.
                        if (!editor.commit()) {
                            return
                        }
                    } catch (e: RuntimeException) {
                        val handlerLog = (handler.owner as Measurement).logger
                        Measurement.checkComponent(handlerLog)
                        handlerLog.error.logArg(e, "Failed to persist Deferred Deep Link. exception")
                        return
                    }
                    val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                    val broadcastContext = owner.context
                    // Below API 34 a plain broadcast is sent; from 34 on, the options bundle from
                    // BroadcastCompat.applyOptions goes with it.
                    if (Build.VERSION.SDK_INT < 34) {
                        broadcastContext.sendBroadcast(intent)
                        return
                    }
                    BroadcastCompat.sendBroadcast(
                        broadcastContext,
                        intent,
                        BroadcastCompat.applyOptions(BroadcastOptions.makeBasic()).toBundle()
                    )
                    return
                }
            }
            // Reached when no installed activity resolves the deep link.
            Measurement.checkComponent(log)
            log.warning.logThreeArgs(gclid, "Deferred Deep Link validation failed. gclid, gbraid, deep link", gbraid, deepLink)
        } catch (e: JSONException) {
            Measurement.checkComponent(log)
            log.error.logArg(e, "Failed to parse the Deferred Deep Link response. exception")
        }
    }

    override fun onRequestStarted(request: Any?) {
        request as ImageInfo?
        target as ImageRequestTracker
    }

    override fun onRequestUpdated(request: Any?) {
        request as ImageInfo?
        target as ImageRequestTracker
    }

    /**
     * Valid only for instances built from a MutableConfig (kind 16).
     */
    fun getMutableConfig(): MutableConfig {
        return target as MutableConfig
    }

    override fun onRequestFinished(request: Any?) {
        request as ImageInfo?
        target as ImageRequestTracker
    }

    /**
     * Each call returns a new backend for the given image and optional bounds, and these backends
     * share the factory's single AnimatedDrawableUtil.
     */
    override fun createAnimatedImage(image: AnimatedImageResult, rect: Rect?): AnimatedBackend {
        val factory = target as AnimatedFactoryV2Impl
        // The AnimatedDrawableUtil is created on first use and reused afterwards.
        if (factory.g == null) {
            factory.g = AnimatedDrawableUtil(19)
        }
        val util = factory.g
        val d = factory.d
        return AnimatedBackend(util, image, rect, d)
    }

    /**
     * Returns false even after forwarding the item, so the menu treats the selection as not
     * handled here.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as MenuHost).itemSelectedListener
        if (listener != null) {
            Screen.handleMenuItem((listener as io.sentry.android.replay.capture.f_2).b as Screen, item)
        }
        return false
    }

    override fun create(scopes: IScopes, options: SentryOptions): SendFireAndForget? {
        // Both checks throw on null before target is read.
        io.sentry.util.Objects.requireNonNull(scopes, "Scopes are required")
        io.sentry.util.Objects.requireNonNull(options, "SentryOptions is required")
        val outboxPath = (target as SendFireAndForgetDirPath).dirPath
        // The sender is built only for a non-null outbox path that passes the hasValidPath check.
        // Otherwise an error is logged and null is returned.
        if (outboxPath != null && hasValidPath(outboxPath, options.logger)) {
            val sender = OutboxSender(
                scopes,
                options.envelopeReader,
                options.serializer,
                options.logger,
                options.flushTimeoutMillis,
                options.maxQueueSize
            )
            // The sender is passed on with the same outbox path and logger that passed validation.
            return processDir(sender, outboxPath, options.logger)
        }
        options.logger.log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
        return null
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val drawer = target as DrawerLayout
        // Lock mode 2 is DrawerLayout.LOCK_MODE_LOCKED_OPEN, so a drawer locked open is left alone
        // and the command reports false.
        if (drawer.isDrawerView(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view)
            return true
        }
        return false
    }

    fun deliver(event: e0_2, value: String?) {
        (target as io.callavan.sdk.i_2).r(event, value)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    /**
     * Kind 5 closes its target on failure, and kind 14 reports the throwable wrapped in an
     * Exception; other kinds ignore the failure.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            5 -> (target as AutoCloseable).close()
            14 -> (target as MethodCallResult<Void?>).onComplete(Exception(t), null)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // Cancelled calls report nothing to the listener.
        if (call.isCanceled()) {
            return
        }
        (target as InspectorNetworkRequestListener).onError(e.message)
    }

    /**
     * Forwards an HTTP response to the inspector listener as headers, then streamed data, then
     * completion.
     */
    override fun onResponse(call: Call, response: Response) {
        val listener = target as InspectorNetworkRequestListener
        val headers = response.headers
        val headerMap = HashMap<String, String?>()
        for (name in headers.names()) {
            // headers[name] returns the last value for a name, so repeated headers appear once
            // with their last value.
            headerMap[name] = headers[name]
        }
        listener.onHeaders(response.code, headerMap)
        try {
            // use closes the body even when reading throws.
            response.body.use { body ->
                if (body != null) {
                    body.byteStream().use { stream ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = stream.read(buffer)
                            if (read == -1) {
                                break
                            }
                            // Each chunk of up to 8192 bytes becomes its own onData call, so a
                            // 20000-byte body arrives in at least three calls.
                            listener.onData(String(buffer, 0, read, Charsets.UTF_8))
                        }
                    }
                }
                // Also called when there is no body, so the listener always gets onCompletion
                // after headers unless reading fails.
                listener.onCompletion()
            }
        } catch (e: IOException) {
            // A read error mid-stream yields onError after any chunks already sent, and
            // onCompletion is not called.
            listener.onError(e.message)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        // Kind 5 ignores the result, and kind 14 reports success with no error; any other kind
        // treats the result as a list of stored notification entries to reschedule.
        when (kind) {
            5 -> {
                result as Void?
            }
            14 -> {
                (target as MethodCallResult<Void?>).onComplete(null, result as Void?)
            }
            else -> {
                for (entry in result as List<NotificationEntry>) {
                    target as NotificationScheduler
                    val notificationData = entry.notificationData
                    if (notificationData != null) {
                        // Entries without notification data or without trigger data are skipped.
                        val triggerData = entry.triggerData ?: continue
                        val trigger = ObjectUtils.bytesToBundle(triggerData)
                        val notification = ObjectUtils.bytesToBundle(notificationData)
                        val model = NotificationModel(notification)
                        // Only triggers whose type reads as 0 are scheduled here; any other type
                        // is skipped.
                        if (ObjectUtils.getInt(trigger.get("type")) != 0) {
                            continue
                        }
                        val triggerModel = TriggerModel(trigger)
                        // Disabled triggers are skipped, so only enabled type-0 entries reach the
                        // scheduler.
                        if (!(triggerModel.enabled as Boolean)) {
                            continue
                        }
                        NotificationScheduler.schedule(model, triggerModel)
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent releases don't corrupt the pool deque. The parser is cleared
     * before the parser is pooled, so pooled parsers hold no references.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun release(parser: GifHeaderParser) {
        parser.clear()
        (target as ArrayDeque<Any?>).offer(parser)
    }

    /**
     * Continuation step over a TaskChainState that releases the state on every failing path before
     * returning.
     */
    override fun then(task: Task<Any?>): Any? {
        val state = target as TaskChainState
        if (task.isSuccessful) {
            val supplier = state.timeSignalSupplier as TimeSignalSupplier?
            if (supplier == null) {
                state.release()
                // A successful task with no supplier is turned into a failed task rather than an
                // exception thrown here.
                return Tasks.forException<Any?>(IllegalStateException("taskChainState.timeSignalSupplier unexpectedly null"))
            }
            // A null result leaves the supplier unchanged, but the chain still continues with the
            // state.
            val result = task.result as TimeSignal?
            if (result != null) {
                supplier.update(result)
            }
            // Wraps the same state so the next continuation in the chain receives it.
            return Tasks.forResult(state)
        }
        state.release()
        // Failure is forwarded through TaskErrors after the state is released.
        return TaskErrors.forwardFailure(task)
    }

    /**
     * Builds a new StreamSharingConfig on each call from the current options of the kind-16
     * config.
     */
    fun getUseCaseConfig(): UseCaseConfig<*> {
        return StreamSharingConfig(OptionsBundle.from(target as MutableConfig))
    }

    override fun get(): Any? {
        // A null target throws IllegalStateException; otherwise each call delegates to the
        // LazyValue.
        val source = target as LazyValue? ?: throw IllegalStateException()
        return source.get()
    }
}
