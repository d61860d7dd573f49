/*
 * Runs one of many unrelated deferred actions chosen by an integer. The constructor stores a
 * target, a kind and a payload, and invoke() casts target and payload to the types that kind
 * expects, then runs the matching branch: logging, preferences and file paths, event grouping,
 * work scheduling, promise resolution, ad callbacks, revenue reports and billboard view updates.
 * Kinds 0 to 28 each return from their own branch, and any other kind falls through to shared
 * report logging at the end. Because it is both a no-argument function and a Producer, the same
 * object can be passed wherever either is expected, and it keeps no state beyond its three
 * constructor values.
 */
package app.callback

import androidx.work.WorkManager
import androidx.work.WorkRequest
import adapters.AdFillHolder
import adapters.AdShowCallback
import adapters.InterstitialShowCallback
import adapters.RevenuePrecisionType
import functions.Producer
import platform.AdRequestHelper
import app.core.ContextHolder
import app.events.EventSubject
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.ads.mediation.d_2
import com.google.android.gms.internal.ads.Y7_2
import com.google.firebase.messaging.p_2
import app.support3.Duration
import app.support3.RandomIds
import app.storage.RemoteConfig
import app.collections.PrivacySettingsDefaults
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import app.bridge6.ModuleAdapter
import app.events.FilterChain
import ads.core.AppStatusParser
import ads.core.Durations
import ads.core.ResultObserver
import io.sentry.a2_2
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.VisibilityEvent
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.NativeAdShowManager
import app.core.NativeAdShowCourier
import ir.tapsell.mediation.RequestResult
import ir.tapsell.mediation.report.ReportQueue
import logging.LogEvent
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.PromiseHolder
import ir.tapsell.mediation.PromiseResolveAction
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import logging.Log2
import logging.LogLevel
import logging.ResponseHandler
import completion.CompletionState
import adtypes.AdEventListener2
import app.loading.LoadHolder
import ir.tapsell.mediation.billboard.ReactNativeNativeAd
import app.collections.AdEntryLookup
import app.collections.executeOnPrimary
import ir.tapsell.mediation.adapter.legacy.AdActionLambda
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerAdapter
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdInfo
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdapter
import ir.tapsell.mediation.billboard.BillboardJsInterface
import ir.tapsell.mediation.billboard.FailedAdInfo

/**
 * The three values are fixed at construction, so invoking one instance again repeats the same
 * action; the secondary constructor takes the same values in reverse order and ignores its
 * Boolean.
 */
internal class CallbackDispatcher(
    private val target: Any?,
    private val kind: Int,
    private val payload: Any?,
) : Lambda<Any?>(0), () -> Any?, Producer<Any?> {

    // Same values, taken in the opposite order.
    constructor(payload: Any?, kind: Int, target: Any?, reversed: Boolean) : this(target, kind, payload)

    /**
     * Kinds 1, 2 and 28 return a value (preferences, a File, or a map or null); every other branch
     * returns Unit, and a target or payload of the wrong type for its kind throws
     * ClassCastException at its cast.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val throwable = target as Exception
                val params = payload as WritableMap
                // Logged at ERROR and marked fatal, with the MessageName and Message entries of
                // the unsent map copied as extras so the failed bridge message can be identified.
                LogEvent(Log2.instance, level = LogLevel.ERROR).apply {
                    message = "Unable to send react native message to the bridge."
                    addTag("ReactNative")
                    this.throwable = throwable
                    putExtra(params, "MessageName")
                    putExtra(params, "Message")
                    isFatal = true
                }.dispatch()
                return Unit
            }
            1 -> {
                // The payload string is the preferences file name, opened private to the app.
                return (target as android.content.Context)
                    .getSharedPreferences(payload as String, Context.MODE_PRIVATE)
            }
            2 -> {
                val dsName = (payload as T0.a_2).a
                // Example: a name of settings gives filesDir/datastore/settings.preferences_pb
                // under the application context, so the path does not depend on which Context was
                // passed.
                val fileName = "$dsName.preferences_pb"
                val ctx = (target as android.content.Context).applicationContext
                return java.io.File(ctx.filesDir, "datastore/$fileName")
            }
            3 -> {
                // Collects events per name, with one debounced subject per name.
                val dispatcher = payload as Log2
                val event = target as LogEvent
                val name = event.name
                val timestampMs = event.timestamp
                // An event missing its name or its timestamp is dropped without being stored or
                // dispatched.
                if (name != null && timestampMs != null) {
                    val eventsByName = dispatcher.groups
                    val subjectsByName = dispatcher.pending
                    // The list for each name keeps every event, duplicates included, in arrival
                    // order.
                    if (!eventsByName.containsKey(name)) {
                        eventsByName[name] = ArrayList()
                    }
                    eventsByName[name]?.add(event)
                    // Only the first event of a name creates the subject, so its timestamp
                    // configures the debounce and it is the event bound into the ResponseHandler;
                    // later events of that name reuse the subject and only dispatch true into it.
                    if (!subjectsByName.containsKey(name)) {
                        val subject = EventSubject()
                        subject.configureDebounce(Duration(timestampMs, TimeUnit.MILLISECONDS))
                        ResultObserver.observeWith(
                            subject,
                            ResponseHandler(dispatcher, 0, name, event),
                        )
                        subjectsByName[name] = subject
                    }
                    subjectsByName[name]?.dispatch(true)
                }
                return Unit
            }
            4 -> {
                val holder = target as Pair<*, *>
                val context = holder.first as android.content.Context
                // Only the Context in the pair's first slot is used, and the request is built from
                // the payload builder on each invoke before being enqueued.
                val request = (payload as WorkRequest.Builder<*, *>).build()
                WorkManager.getInstance(context).enqueue(request)
                return Unit
            }
            5 -> {
                val callback = target as FilterChain
                val last = callback.lastEvent
                // A pending event is forwarded once and then cleared so a later call does not
                // resend it; with none pending, field a of the payload is set to null instead.
                if (last != null) {
                    callback.handler.onNext(last)
                    callback.lastEvent = null
                } else {
                    val holder3 = payload as p_2
                    holder3.a = null
                }
                return Unit
            }
            6 -> {
                val promise = target as PromiseHolder
                val requestId = (payload as AdFillInfo).requestId
                // The same PromiseResolveAction type is built in kind 7 with 0 and an error string
                // instead of 1 and a request id.
                executeOnPrimary(PromiseResolveAction(promise, requestId, 1))
                return Unit
            }
            7 -> {
                val promise = target as PromiseHolder
                // The rejection text is the string form of the whole adNetworkErrors value, not
                // one selected error.
                val errorMessage = (payload as RequestResult).adNetworkErrors.toString()
                executeOnPrimary(PromiseResolveAction(promise, errorMessage, 0))
                return Unit
            }
            8 -> {
                // A clock synchronisation failure is logged as a reported warning, with the
                // failing host attached as an extra.
                val report = LogEvent(Log2.instance, level = LogLevel.WARN).apply {
                    message = "Synchronization was failed"
                    addTag("Clock")
                    throwable = target as Throwable
                    putExtra(payload as String, "host")
                    isReported = true
                }
                report.dispatch()
                return Unit
            }
            9 -> {
                // Runs the task only when the key matches.
                val dispatcher = target as ContextHolder
                // A mismatched token does nothing, and a matching token with a null callback also
                // does nothing.
                if (dispatcher.token == payload as String) {
                    dispatcher.callback?.invoke()
                }
                return Unit
            }
            10 -> {
                val delegate = target as d_2
                val adError = (payload as AdError)
                (delegate.showCallback as AdShowCallback).onAdShowFailed(adError.message)
                return Unit
            }
            11 -> {
                val callback = target as a2_2
                val listener = callback.adCallback as AdFillHolder
                val revenue = payload as AdValue
                // valueMicros is converted to Double unchanged, so the amount stays in
                // micro-units; for example 1500000 micros is reported as 1500000.0.
                val amount = revenue.valueMicros.toDouble()
                val rawType = revenue.precisionType
                // An integer matching no RevenuePrecisionType value throws here, so no revenue
                // report is queued for that ad.
                val type = RevenuePrecisionType.values().firstOrNull { it.value == rawType }
                    ?: throw TapsellException(
                        "Invalid value was received for revenue precision type integer: $rawType"
                    )
                val currencyCode = revenue.currencyCode
                val adInfo = AdRevenue(amount, type, currencyCode)
                val holder = listener
                val reporter = holder.reporter as ReportQueue
                val fillInfo = holder.adFillInfo as AdFillInfo
                // Each report joins the fill's request, zone, network and waterfall details with
                // the app id read from the reporter's settings, fresh privacy defaults, the
                // current time and a new random UUID, so two calls with the same AdValue still
                // give distinct reports.
                reporter.addReport(
                    Report.Revenue(
                        fillInfo.requestId,
                        fillInfo.zoneId,
                        AppStatusParser.getAppId(reporter.settings),
                        fillInfo.connectionType,
                        fillInfo.adNetwork,
                        fillInfo.subNetwork,
                        fillInfo.requestResponseLatency,
                        fillInfo.waterfallId,
                        adInfo,
                        PrivacySettingsDefaults.create(),
                        Durations.now(),
                        RandomIds.randomUuid(),
                    )
                )
                return Unit
            }
            12 -> {
                // Reports the close only for interstitial ads.
                val activity = target as AdProviderState
                if (activity.type == AdEventListener2.INTERSTITIAL) {
                    (payload as InterstitialShowCallback).reportClosed(CompletionState.UNKNOWN)
                }
                return Unit
            }
            13 -> {
                val eventHandler = target as AdShowCallback
                eventHandler.onAdShowFailed(payload as String)
                return Unit
            }
            14 -> {
                val dispatchable = (target as BannerAdapter)
                val requestCallbacks = dispatchable.requestCallbacks
                // The payload id selects the matching entry among the adapter's request callbacks,
                // and that entry is dispatched with true.
                AdEntryLookup.find(payload as String, requestCallbacks).dispatch(true)
                return Unit
            }
            15 -> {
                val adapter = target as NativeAdapter
                val context = adapter.context
                val info = payload as NativeAdInfo
                // The click is sent with the adapter's own context and the zone and ad ids taken
                // from the payload.
                TapsellNativeBannerManager.click(context, info.zoneId, info.adId)
                return Unit
            }
            16 -> {
                (target as ir.tapsell.mediation.billboard.AdObserverRegistry).observers.remove(payload as String)
                return Unit
            }
            17 -> {
                val stateHub: Y7_2 = (target as AdRequestHelper).stateHub
                val message = payload as String
                // The payload string is passed to stateHub.destroy as the identifier to release.
                stateHub.destroy(message)
                return Unit
            }
            18 -> {
                val message = (payload as String)
                // The action goes through executeOnPrimary, while onCallback below is called
                // directly on the current thread; no order between the two is enforced here.
                executeOnPrimary(AdActionLambda(message, 2))
                (target as BillboardJsInterface).onCallback.invoke(message)
                return Unit
            }
            19 -> {
                val list = target as List<*>
                // Count is the plain size of the sent list, and the follow-up producer runs after
                // the log line, even for an empty list.
                Log2.instance.info(
                    "Billboard",
                    "Callback",
                    "Callback reports were successfully sent.",
                    "Count" to list.size,
                )
                (payload as Producer<*>).invoke()
                return Unit
            }
            20 -> {
                val element = target as BillboardElement
                val context = payload as Context
                // A click is performed only while the element has appeared and is visible for the
                // orientation of the given context; otherwise the call has no effect.
                if (element.appearanceState == VisibilityEvent.APPEARED && element.isVisibleInOrientation(context)) {
                    element.performClick(context)
                }
                return Unit
            }
            21 -> {
                val el = target as BillboardElement
                el.setAppearanceState(VisibilityEvent.APPEARED)
                // The check runs after setAppearanceState(APPEARED) has been called on the element.
                if (el.appearanceState == VisibilityEvent.APPEARED && el.isVisibleInOrientation(payload as Context)) {
                    // If the orientation check fails, the view keeps its previous visibility even
                    // though the state is now APPEARED.
                    el.view?.visibility = View.VISIBLE
                }
                return Unit
            }
            22 -> {
                val list = target as List<*>
                Log2.instance.info(
                    "Billboard",
                    "Event",
                    "Events were successfully sent.",
                    "Count" to list.groupBy { (it as Event)::class.simpleName }
                        .mapValues { it.value.size },
                )
                (payload as Producer<*>).invoke()
                return Unit
            }
            23 -> {
                val adFillHolder = target as AdFillHolder
                val info = payload as FailedAdInfo
                (adFillHolder as AdShowCallback).onAdShowFailed(info.message)
                return Unit
            }
            24 -> {
                val courier: NativeAdShowCourier = (target as NativeAdShowManager).nativeAdShowCourier
                // The payload id is released from the courier's tracker.
                courier.tracker.destroy(payload as String)
                return Unit
            }
            25 -> {
                // Emits OnBillboardNativeAdDestroy to JS.
                val nativeAd = target as ReactNativeNativeAd
                val emitter = nativeAd.eventEmitter
                val adShowInfo: BillboardNativeAdShowInfo = payload as BillboardNativeAdShowInfo
                val mediationAdId = adShowInfo.mediationAdId
                // mediationAdId comes from the show info while adId comes from the host, so the JS
                // event carries both identifiers.
                val adId = nativeAd.host.adId
                val eventParams = Arguments.createMap().apply {
                    putString("mediationAdId", mediationAdId)
                    putString("adId", adId)
                }
                emitter.eventDispatcher.sendEvent("OnBillboardNativeAdDestroy", eventParams)
                return Unit
            }
            26 -> {
                // A billboard element joins its ad's elements in the ad-state store.
                val store = target as AdStateStore
                val element = payload as BillboardElement
                store.register(element)
                return Unit
            }
            27 -> {
                // Reveal the web view and attach it to the container.
                val holder = target as LoadHolder
                // Visibility and a redraw request are set on the web view before it is added to
                // the container given as payload.
                holder.webView?.visibility = View.VISIBLE
                holder.webView?.invalidate()
                (payload as FrameLayout).addView(holder.webView)
                return Unit
            }
            28 -> {
                // Which known store packages are installed; null when the query is disabled.
                val packageManager = ModuleAdapter((target as ir.tapsell.mediation.AdConfigRepository).connectionInfo, 24)
                // The map is built before the condition below is checked, so all six package
                // lookups run even when null is returned; each value is true when
                // getPackageInfoSafe finds that package.
                val query = buildMap<String, Boolean> {
                    listOf(
                        "com.android.vending",
                        "com.farsitel.bazaar",
                        "ir.mservices.market",
                        "ir.divar",
                        "cab.snapp.passenger",
                        "com.dotin.wepod",
                    ).forEach { packageName ->
                        put(packageName, packageManager.getPackageInfoSafe(packageName) != null)
                    }
                }
                // The non-short-circuit and evaluates both sides, so the remote flag is always
                // read; the map is returned only when the app was not installed from the Play
                // Store and appsQueryEnabled is true, which is also its value when unset.
                return if (!ModuleAdapter.isInstalledFromPlayStore(packageManager) and
                    (payload as RemoteConfig).getBoolean("appsQueryEnabled", true)
                ) query else null
            }
        }
        // Every kind outside 0 to 28 ends up here, so target must be a List of Report and payload
        // a function to run after.
        val reports = target as List<*>
        // groupBy keys each report by its class simple name, so three Revenue reports and one
        // other report log as counts of 3 and 1; the payload function runs only after this log
        // line.
        Log2.instance.info(
            "Mediator",
            "Report",
            "Reports were successfully sent.",
            "Count" to reports.groupBy { (it as Report)::class.simpleName }
                .mapValues { it.value.size },
        )
        (payload as () -> Any?).invoke()
        return Unit
    }
}
