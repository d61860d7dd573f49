/*
 * Runs one of many unrelated deferred actions through a single zero-argument callback class. The
 * constructor stores a branch code and up to three untyped values; invoke later switches on that
 * code, casts the values to the types the chosen branch expects and performs the action. The
 * actions cover SDK post-initialization, retry limits for background work, AdMob initialization
 * reporting, showing AdMob full-screen ads, placing banners, billboard web ad setup and show
 * bookkeeping, and waterfall lookup and scheduling. Nothing is checked at construction, so a wrong
 * pairing of code and values surfaces as a ClassCastException only when invoke runs. The
 * file-level suppression lets these casts and calls reach members that are not normally visible
 * from this package.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package ad.bridge

import app.adapter.DelegatingAdapter
import ir.tapsell.mediation.billboard.ad.element.OnClick as Action
import adapters.InterstitialShowCallback as MeasurementStore
import adapters.RewardedShowCallback as NativeAdCallback
import adapters.AdResultListener as PaidEventCallback
import app.adinit.AdNetworkInitializerBase
import app.adinit.InitResultHandler
import com.google.android.gms.ads.AdView
import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.work.ListenableWorker
import click.ClickListener
import com.adivery.sdk.D1_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.internal.ads.Y7_2
import core.CoreComponent
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.dispatch4.DispatchHolder
import jobs.UserIdEvent
import androidx.work.workDataOf
import functions.Producer
import holder.AdCallbackHolder
import com.google.android.gms.ads.initialization.AdapterStatus.State
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import io.sentry.SentryReplayEvent.ReplayType
import io.sentry.a2_2
import ir.tapsell.core.DependencyProvider
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.init.Initializer
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adapter.admob.AbstractAdmobInitializer
import ir.tapsell.mediation.adapter.admob.AdmobBannerAdapter
import ir.tapsell.mediation.adapter.admob.AdmobCallbackAction
import ir.tapsell.mediation.adapter.legacy.ImpressionFailureLambda
import ir.tapsell.mediation.adapter.legacy.adaptation.AdEventAction
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerAdapter
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BillboardJsInterface
import ir.tapsell.mediation.billboard.BillboardWebView
import ir.tapsell.mediation.billboard.BillboardWebViewClient
import ir.tapsell.mediation.billboard.ConsoleLogChromeClient
import ir.tapsell.mediation.billboard.InterstitialAdManager
import ir.tapsell.mediation.billboard.Named
import ir.tapsell.mediation.billboard.NativeAdShowManager
import ir.tapsell.mediation.billboard.RewardedAdManager
import ir.tapsell.mediation.billboard.TapsellBannerAdapter
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackReporter
import ir.tapsell.sdk.bannerads.TapsellBannerView
import com.squareup.moshi.JsonAdapter
import kotlin.jvm.internal.Lambda
import com.google.android.gms.ads.appopen.AppOpenAd
import app.request.SwitchableTask
import logging.Log2
import app.mediation.MediationTask
import mediator.Mediator
import com.google.android.gms.ads.rewarded.RewardedAd
import registry.AdRegistry
import app.mediation2.AdRequestManager
import signal.ReadySignal
import ads.core.AppStatusParser
import app.storage.ComponentRegistry
import app.mediation2.MediationAdRequest as RemoteConfig
import app.storage.ServiceLocator
import app.tasks3.BackgroundTask
import app.task.FileNameBuilder
import touch.TouchListener
import common.MapUtils
import app.collections.executeOnPrimary
import views.FrameContainer
import webconfig.WebControllerConfig as WebAdConfig
import app.work.TaskStartAction
import app.bridge7.CallbackAdapter
import java.util.LinkedHashMap

/**
 * Zero-argument callback whose action is picked by [branch]; [target], [extra] and [payload]
 * carry the values that action works on.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val branch: Int,
    @JvmField val extra: Any?,
    @JvmField val payload: Any?
) :
    Lambda<Any?>(0),
    Producer<Any?> {
    /**
     * Banner placement form for branch 7: the view becomes target, the paid-event callback becomes
     * extra and the container becomes payload, which matches the casts in that branch.
     */
    internal constructor(
        adView: AdView?,
        paidEventCallback: PaidEventCallback?,
        bannerAdapter: AdmobBannerAdapter?,
        container: FrameContainer?
    ) : this(adView, 7, paidEventCallback, container)

    /**
     * Web view form for branch 17: the config becomes target, the URL becomes extra and the
     * context becomes payload.
     */
    constructor(
        config: WebAdConfig?,
        context: Context?,
        url: String?
    ) : this(config, 17, url, context)

    /**
     * AdMob initialization form for branch 5. The arguments are reordered: the status report is
     * stored as target, the handler as extra and the initializer as payload.
     */
    constructor(
        handler: InitResultHandler?,
        initializer: AbstractAdmobInitializer?,
        statusReport: InitializationStatus?
    ) : this(statusReport, 5, handler, initializer)

    /**
     * Picks the action from branch and reads its inputs from the positional fields, so a value of
     * the wrong type throws here rather than at construction. The Any? result is Unit whenever a
     * branch completes, so it carries nothing for callers.
     */
    final override fun invoke(): Any? {
        when (branch) {
            // postInitStarted is marked ready before any module runs, and initCompleted only after
            // the loop finishes. Anything waiting on initCompleted therefore sees every module
            // post-initialized.
            0 -> {
                val component = target as CoreComponent
                ((component as DependencyProvider).coreLifecycle().postInitStarted as ReadySignal).markReady()

                Log2.logger.info("Initialization", "Starting post initialization")

                val initializer = extra as Initializer
                val context = payload as Context

                // Modules are post-initialized in the iteration order of
                // ServiceLocator.descriptors. An exception from any one of them propagates and
                // leaves initCompleted unmarked.
                for (module in ServiceLocator.descriptors) {
                    initializer.postInitializeComponent(module, context)
                }

                Log2.logger.debug("Initialization", "Tapsell initialization completed")

                ((component as DependencyProvider).coreLifecycle().initCompleted as ReadySignal).markReady()
            }

            // Retry gate for a worker. When %max_attempts_count is absent, its default of -1 turns
            // the limit off.
            1 -> {
                val task = target as BasicTapsellTask
                // runAttemptCount starts at zero, so adding one gives the number of the current
                // run. With a limit of 3, runs 0 and 1 retry and run 2, the third, aborts.
                if (task.inputData.getInt("%max_attempts_count", -1) != -1 &&
                    (task.runAttemptCount + 1) >= task.inputData.getInt("%max_attempts_count", -1)
                ) {
                    // At the limit, the TaskStartAction in extra decides the outcome, and the
                    // completer in payload is not set by this branch.
                    Log2.logger.warn(
                        "Task",
                        FileNameBuilder.buildMessage(
                            StringBuilder("Maximum number of attempts reached for task "),
                            task.taskName,
                            ", the task will be aborted"
                        )
                    )
                    (extra as TaskStartAction).invoke()
                } else {
                    // Below the limit, the result is logged as Retry and the future completes with
                    // Result.retry, which asks WorkManager to run the work again.
                    BasicTapsellTask.logResult(task, "Retry")
                    (payload as Completer<ListenableWorker.Result>).set(ListenableWorker.Result.retry())
                }
            }

            2 -> {
                (target as AdRequestManager).requestAd(extra as RemoteConfig, payload as Activity)
            }

            3 -> {
                // A null segmentId is written as the text null, because toString on a nullable
                // value yields that text.
                val segmentId = extra as Int?
                val recorder = (payload as io.sentry.android.replay.capture.BaseCaptureStrategy).cache
                // If the capture strategy has no cache, nothing is persisted and no error is
                // raised.
                if (recorder != null) {
                    recorder.persistSegmentValues("segment.id", segmentId.toString())
                }
            }

            // Follows the segment branch step for step, but stores the replay type under
            // replay.type.
            4 -> {
                val type = extra as ReplayType?
                val recorder = (payload as io.sentry.android.replay.capture.BaseCaptureStrategy).cache
                if (recorder != null) {
                    recorder.persistSegmentValues("replay.type", type.toString())
                }
            }

            5 -> {
                val handler = extra as InitResultHandler
                val statusReport = target as InitializationStatus
                val map = statusReport.getAdapterStatusMap()

                // Keys, state names, descriptions and latencies are all read from the same map, so
                // the nth entry of each list belongs to the nth adapter name.
                Log2.logger.info(
                    "Admob",
                    "Admob adapters were initialized",
                    Pair("Adapter name", map.keys),
                    Pair("Status", map.values.map { it.getInitializationState().name }),
                    Pair("Description", map.values.map { it.getDescription() }),
                    Pair("Latency", map.values.map { it.getLatency() })
                )

                var found = false
                // Only the MobileAds entry decides the outcome. The states of other adapters are
                // logged but do not affect success.
                val mobileAds = statusReport.getAdapterStatusMap()["com.google.android.gms.ads.MobileAds"]

                if (mobileAds != null) {
                    val initializer = payload as AbstractAdmobInitializer

                    // A READY state reports success with a fresh registry from the initializer.
                    // Any other state reports failure and passes on the SDK's description.
                    if (mobileAds.getInitializationState() == State.READY) {
                        val registry = initializer.createAdapterRegistry()
                        (handler as AdNetworkInitializerBase).reportSuccess(registry)
                    } else {
                        val description = mobileAds.getDescription()
                        (handler as AdNetworkInitializerBase).reportFailure(description)
                    }

                    found = true
                }

                // Reached when the map has no MobileAds key, so the handler gets exactly one
                // report on every path.
                if (!found) {
                    (handler as AdNetworkInitializerBase).reportFailure(
                        "Admob adapter was not found in Admob internal adapters."
                    )
                }
            }

            6 -> {
                val loader = target as AppOpenAd
                val callback = extra as MeasurementStore

                val listener = a2_2(callback)

                // The paid-event listener is attached before the show so it is in place when the
                // ad is shown.
                loader.setOnPaidEventListener(listener)

                val contentCallback = com.google.ads.mediation.d_2(callback)
                loader.fullScreenContentCallback = contentCallback
                // show takes the activity from payload and runs after both the paid-event listener
                // and the content callback are set.
                loader.show(payload as Activity)
            }

            7 -> {
                val view = target as AdView
                val listener = extra as PaidEventCallback

                view.setOnPaidEventListener(a2_2(listener))

                val lp = view.layoutParams
                // Keeps any size the view already has. Without layout params it falls back to -1
                // (MATCH_PARENT) wide and -2 (WRAP_CONTENT) high; for example, a 320x50 view stays
                // 320x50 and gains centered gravity.
                val width = if (lp != null) lp.width else -1
                val lp1 = view.layoutParams
                val height = if (lp1 != null) lp1.height else -2

                view.setLayoutParams(FrameLayout.LayoutParams(width, height, Gravity.CENTER))

                // payload must not be null, or !! throws a NullPointerException. addView also
                // requires that the view has no parent yet.
                val container = payload as FrameContainer?
                container!!.addView(view)
            }

            8 -> {
                (target as AdmobBannerAdapter).bannerAds.put(extra as String, payload as AdView)
            }

            // Follows the app-open branch step for step: both listeners built from the callback
            // are attached before show.
            9 -> {
                val loader = target as InterstitialAd
                val callback = extra as MeasurementStore

                val listener = a2_2(callback)
                loader.setOnPaidEventListener(listener)

                val contentCallback = com.google.ads.mediation.d_2(callback)
                loader.fullScreenContentCallback = contentCallback
                loader.show(payload as Activity)
            }

            10 -> {
                val loader = target as RewardedAd
                val callback = extra as NativeAdCallback

                val listener = a2_2(callback)
                loader.setOnPaidEventListener(listener)

                val contentCallback = com.google.ads.mediation.d_2(callback)
                loader.fullScreenContentCallback = contentCallback
                // The reward notification is passed through executeOnPrimary rather than run
                // directly inside the SDK's listener.
                val showCallback = OnUserEarnedRewardListener { executeOnPrimary { callback.onRewarded() } }
                loader.show(payload as Activity, showCallback)
            }

            // Places a Tapsell banner with the same size fallback and centering as the AdMob
            // banner branch.
            11 -> {
                val banner = target as BannerAdapter
                val view = extra as TapsellBannerView

                val lp = view.layoutParams
                val width = if (lp != null) lp.width else -1
                val lp1 = view.layoutParams
                val height = if (lp1 != null) lp1.height else -2

                view.setLayoutParams(FrameLayout.LayoutParams(width, height, Gravity.CENTER))

                val container = payload as FrameContainer?
                container!!.addView(view)
            }

            12 -> {
                (target as TapsellBannerAdapter).adInstances.put(extra as String, payload as FrameContainer)
            }

            13 -> {
                // The ImpressionFailureLambda is queued first, with payload and the click JSON.
                // Only then is the JSON parsed, so a null parse result throws a TapsellException
                // quoting the raw text after that action is already queued.
                executeOnPrimary(ImpressionFailureLambda(payload as String, extra as String, 1))

                val jsInterface = target as BillboardJsInterface
                jsInterface.listenerNotifier.invoke(
                    (jsInterface.handler as JsonAdapter<*>).fromJson(extra as String) as Action?
                        ?: throw TapsellException(
                            "Invalid value was received in webview ad on click info: ".plus(extra as String)
                        )
                )
            }

            14 -> {
                val callback = payload as MeasurementStore
                val manager = target as InterstitialAdManager

                val adStore = manager.sessionHelper
                val adId = extra as String

                // The placement is removed by ad id, so a second show for the same id finds
                // nothing and takes the failure path.
                val placement = (adStore.cache.placements as LinkedHashMap<String, Any?>)
                    .remove(adId) as AdPlacement?
                if (placement != null) {
                    // A full-screen FrameLayout is built as the host before the ad is registered
                    // with the view binder and a draw is requested for its id.
                    val context = adStore.context as Context
                    val layout = FrameLayout(context)
                    layout.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                    (adStore.viewBinder as DelegatingAdapter).registerBillboardAd(adId, placement, layout)

                    (adStore.tracker as Y7_2).requestDraw(adId)

                    // The callback is registered under the ad id, and a dismiss action is added to
                    // the delegate's dismissCallbacks list for that id through MapUtils.addToList.
                    val listeners = manager.listenerNotifier
                    listeners.addListener(adId, callback)

                    val delegate = listeners.delegate as Y7_2
                    val eventAction = AdEventAction(callback, 3)
                    MapUtils.addToList(delegate.dismissCallbacks, adId, { eventAction.invoke() })
                } else {
                    // With no cached placement, a BackgroundTask with code 25 that carries the
                    // callback is queued through executeOnPrimary.
                    executeOnPrimary(BackgroundTask(callback, 25))
                }
            }

            15 -> {
                // payload must not be null. Its callback field, cast to AdCallbackHolder, is
                // stored in pendingAds under the ad id from extra.
                val holder = payload as CallbackAdapter?
                val holderAdapter = holder!!.callback as AdCallbackHolder
                (target as NativeAdShowManager).pendingAds.put(extra as String, holderAdapter)
            }

            16 -> {
                val callback = payload as NativeAdCallback
                val manager = target as RewardedAdManager

                val adStore = manager.manager
                val adId = extra as String

                // As in branch 14, removal means each cached placement can back only one show.
                // This branch also appends a callback action to the delegate's rewardCallbacks, which branch
                // 14 does not.
                val placement = (adStore.cache.placements as LinkedHashMap<String, Any?>)
                    .remove(adId) as AdPlacement?
                if (placement != null) {
                    val context = adStore.context as Context
                    val layout = FrameLayout(context)
                    layout.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                    (adStore.viewBinder as DelegatingAdapter).registerBillboardAd(adId, placement, layout)

                    (adStore.tracker as Y7_2).requestDraw(adId)

                    // The delegate is looked up before the listener is registered here. Both the
                    // dismiss action and the reward action are keyed by the same ad id.
                    val listeners = manager.notifier
                    val delegate = listeners.delegate as Y7_2

                    listeners.addListener(adId, callback)
                    val eventAction = AdEventAction(callback, 3)
                    MapUtils.addToList(delegate.dismissCallbacks, adId, { eventAction.invoke() })

                    val callbackAction = AdmobCallbackAction(callback, 2)
                    MapUtils.addToList(delegate.rewardCallbacks, adId, { callbackAction.invoke() })
                } else {
                    // A missing placement is reported through an AdmobCallbackAction with code 3,
                    // not through the BackgroundTask used by the interstitial billboard branch.
                    val failureAction = AdmobCallbackAction(callback, 3)
                    executeOnPrimary(failureAction)
                }
            }

            17 -> {
                val config = target as WebAdConfig
                val context = payload as Context

                val webView = BillboardWebView(context)
                // Width and height of -1 make the web view fill its parent, centered.
                webView.setLayoutParams(FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))

                webView.getSettings().setJavaScriptEnabled(true)
                webView.setWebChromeClient(ConsoleLogChromeClient())

                // clearCache(true) clears disk files as well as memory. Mixed content is then
                // allowed in compatibility mode.
                webView.clearCache(true)
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

                // Clicks, long clicks and scroll bars are turned off on the view itself. D1_2,
                // ClickListener and TouchListener are set as the long-click, click and touch
                // handlers.
                webView.setClickable(false)
                webView.setEnabled(false)
                webView.setLongClickable(false)
                webView.setOnLongClickListener(D1_2(1))
                webView.setOnClickListener(ClickListener(2))
                webView.setOnTouchListener(TouchListener(webView, 1))
                webView.setVerticalScrollBarEnabled(false)
                webView.setHorizontalScrollBarEnabled(false)

                // The JavaScript interface is added under its own getName() only when the config
                // provides one. Adding it before loadUrl makes it available to the page that
                // loads.
                val namedHandler = config.jsInterface as Named?
                if (namedHandler != null) {
                    webView.addJavascriptInterface(namedHandler, namedHandler.getName())
                }

                // The config's page-loaded and load-failure callbacks are cast to function types
                // and handed to BillboardWebViewClient.
                val onLoad = config.onPageLoaded as (View) -> Unit
                val onError = config.onJsLoadFailure as (Throwable) -> Unit
                webView.setWebViewClient(BillboardWebViewClient(webView, onError, onLoad))

                webView.setVisibility(config.visibility)

                // loadUrl runs last, after every setting, interface and client is in place.
                webView.loadUrl(extra as String)
            }

            18 -> {
                val activity = target as Activity

                // Builds a CallbackAdapter around a holder for this activity. It then queues a
                // MediationTask with code 17 for the zone id in payload through executeOnPrimary.
                val callbackHolder = AdCallbackHolder(activity, null, 0, 0)
                val listener = a2_2(callbackHolder)
                val adapter = CallbackAdapter(listener)

                val mediator = extra as Mediator
                val zoneId = payload as String
                val task = MediationTask(mediator, zoneId, adapter, activity, 17)

                executeOnPrimary(task)
            }

            19 -> {
                // If the registry has no waterfall for this zone, the task in payload is left
                // untouched.
                val waterfall = (target as AdRegistry).waterfalls.get(extra as String) as Waterfall?
                if (waterfall != null) {
                    (payload as SwitchableTask).loadWaterfall(waterfall)
                }
            }

            20 -> {
                val registry = target as AdRegistry
                // Scheduling happens only when the parsed app status is not disabled. The work
                // data carries zone_id, request_id and an empty JSON object as request_params.
                if (!AppStatusParser.parseAppStatus(registry.componentRegistry as ComponentRegistry).isDisabled()) {
                    val dispatcher = registry.dispatchHolder as DispatchHolder
                    val event = UserIdEvent.WATERFALL_UPDATE
                    val zoneId = extra as String
                    val requestId = payload as String

                    dispatcher.scheduleTaskWithOptions(
                        event,
                        zoneId,
                        workDataOf(
                            Pair("zone_id", zoneId),
                            Pair("request_id", requestId),
                            Pair("request_params", "{}")
                        )
                    )
                }
            }

            else -> {
                // Any branch code outside 0 to 20, including negative codes, lands here. It
                // enqueues a report of the custom callback for the placement's ad id.
                CallbackReporter.enqueueReport(
                    target as CallbackReporter,
                    (extra as AdPlacement).adId,
                    payload as Callback.Custom
                )
            }
        }
        return Unit
    }
}
