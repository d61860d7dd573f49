package app.mediation

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import app.adunits.FullScreenShowRequest
import app.adunits.PendingAdUnit
import app.appopen.AppOpenAdHolder
import app.callbacks.WorkRequestBase
import app.collections.AdEntryLookup
import app.collections.InsetsBridgeKt
import app.collections.ThreadUtilsKt
import app.core.JsonOptions
import app.adapter.DelegatingAdapter
import app.dispatch4.DispatchHolder
import app.formats.AdEventListener2
import app.fragments.FragmentManagerState
import app.fragments.TransitionController
import app.fragments.TransitionSeekCallback
import views.FrameContainer
import app.interstitial.InterstitialAdHolder
import app.bridge7.CallbackAdapter
import logging.Log2
import app.mediation2.AdCallbackTarget
import app.mediation2.AdNetworkRequestCallback
import app.mediation2.AdRequestInfo
import app.mediation2.ViewHighlightRenderer
import app.mediator.Mediator
import app.registry.AdRegistry
import app.request.SwitchableTask
import app.rewarded.RewardedAdHolder
import app.runnables.ContinuationRunnable
import app.storage.Environment2
import app.storage.StoredMap
import app.support.MultiTypeDelegate
import app.support3.DeferredRunner
import app.work.ShapeBounds
import ad.bridge.DispatchLambda
import ads.loader.AdLoaderHelper
import functions.Producer
import ir.tapsell.mediation.a0_2
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adapter.legacy.adaptation.`FullScreenAdProvider$showAd$1$1$1`
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.`NativeAdapter$requestNewAd$1$1$1`
import ir.tapsell.sdk.Tapsell
import ir.tapsell.sdk.TapsellShowOptions
import ir.tapsell.sdk.bannerads.TapsellBannerView
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.models.platform.PlatformHelper
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import com.google.android.gms.internal.ads.Hb_2
import com.google.android.gms.internal.ads.br
import com.google.android.gms.internal.ads.zd_2

/**
 * Shared no-argument callback; [kind] selects which deferred action [invoke] runs
 * with the captured [owner], [payload], [key] and [callback].
 */
class MediationTask : Lambda<Any>, Producer {
    @JvmField
    val kind: Int
    @JvmField
    val owner: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val key: Any?
    @JvmField
    val callback: Any?

    constructor(kind: Int, owner: Any?, payload: Any?, key: Any?, callback: Any?) : super(0) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.key = key
        this.callback = callback
    }

    /**
     * Each kind expects its own field types, and a mismatch fails at once with ClassCastException.
     * Kinds 0 to 17 have their own branches, and any other value, negative ones included, runs the
     * waterfall branch at the end. Every branch returns Unit.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val worker = owner as WorkRequestBase
                val manager = payload as WorkManagerHelper
                val name = key as String
                val callbacks = callback as MultiTypeDelegate
                val requests = InsetsBridgeKt.singletonList2(worker)
                // This path always uses KEEP and has no policy input. Kind 2 lets ShapeBounds
                // supply the policy.
                val continuation = B2.k(manager, name, A2.l.KEEP, requests, 0)
                ContinuationRunnable(continuation, callbacks).run()
                return Unit
            }
            1 -> {
                val pair = owner as DispatchHolder
                val context = pair.first as Context

                // The policy is read from the ref when invoke runs, not when the task is built, so
                // a value stored in the ref after construction is the one used.
                val payloadRef = payload as Ref.ObjectRef<*>
                val policy = payloadRef.element as A2.k

                val builder = callback as A2.E_2

                // The unique name comes from key, and the request is built from the builder only
                // at this point.
                WorkManagerHelper.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        key as String,
                        policy,
                        builder.b()
                    )

                return Unit
            }
            2 -> {
                val holder = owner as DispatchHolder
                val context = holder.first as Context
                val manager = WorkManagerHelper.getInstance(context)
                val uniqueName = key as String
                // A null padding falls back to KEEP, the same policy kind 0 always uses.
                val policy = (payload as ShapeBounds).padding ?: A2.l.KEEP
                val worker = callback as A2.x_2
                val workers = Collections.singletonList(worker.b())
                if (workers.isEmpty()) {
                    throw IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.")
                } else {
                    val workContinuation = B2.k(manager, uniqueName, policy, workers, 0)
                    workContinuation.a()
                    return Unit
                }
            }
            3 -> {
                val transitionController = owner as TransitionController
                val container = payload as ViewGroup
                // Level 2 matches Log.VERBOSE, the level used by the messages below.
                if (FragmentManagerState.isLoggingEnabled(2)) {
                    Log.v(
                        "FragmentManager",
                        "Attempting to create TransitionSeekController"
                    )
                }

                val d2 = transitionController.transition.createSeekController(container, key)
                transitionController.seekController = d2
                if (transitionController.seekController == null) {
                    if (FragmentManagerState.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "TransitionSeekController was not created."
                        )
                    }
                    transitionController.seekControllerMissing = true
                } else {
                    // The seek callback goes out through the ObjectRef, since invoke itself only
                    // returns Unit. The ref is set only when a seek controller was created.
                    // Otherwise it is left unchanged and seekControllerMissing is set instead.
                    val seekCallback = TransitionSeekCallback(transitionController, key, container)
                    @Suppress("UNCHECKED_CAST")
                    (callback as Ref.ObjectRef<Any?>).element = seekCallback
                    if (FragmentManagerState.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "Started executing operations from ${transitionController.firstOperation} to ${transitionController.lastOperation}"
                        )
                    }
                }
                return Unit
            }
            4 -> {
                // The failure is reported through the adapter held by the loader, using key as the
                // zone key and payload as the error.
                val mediationLoader = owner as Hb_2
                val captchaFactory = mediationLoader.b as DelegatingAdapter
                captchaFactory.reportFillFailure(key as String, payload as D7.n_2, callback as AdNetworkRequestCallback)
                return Unit
            }
            5 -> {
                val context = owner as ir.tapsell.mediation.adapter.admob.h
                context.b.reportFillFailure(key as String, payload as D7.n_2, callback as AdNetworkRequestCallback)
                return Unit
            }
            6 -> {
                val adLoaderHelper = owner as ir.tapsell.mediation.adapter.admob.h
                val adUnitCache = adLoaderHelper.d

                // The ad is stored under key before success is reported, so code reacting to
                // reportFillSuccess can already find it in the cache.
                adUnitCache.put(key as String, payload as AppOpenAdHolder)
                val handle = adLoaderHelper.b
                val provider = payload.adInfo()
                handle.reportFillSuccess(key, AdEventListener2.APP_OPEN, provider, callback as AdNetworkRequestCallback)
                return Unit
            }
            7 -> {
                val scopeHolder = owner as ir.tapsell.mediation.adapter.admob.o_2
                val handle = scopeHolder.b
                handle.reportFillFailure(key as String, payload as D7.n_2, callback as AdNetworkRequestCallback)
                return Unit
            }
            8 -> {
                val scopeHolder = owner as ir.tapsell.mediation.adapter.admob.o_2
                val adUnitCache = scopeHolder.d
                // The ad is cached before the success report, in the same order as the app-open
                // branch.
                adUnitCache.put(key as String, payload as InterstitialAdHolder)
                val handle = scopeHolder.b
                val provider = payload.adInfo()
                handle.reportFillSuccess(key, AdEventListener2.INTERSTITIAL, provider, callback as AdNetworkRequestCallback)
                return Unit
            }
            9 -> {
                val scopeHolder = owner as ir.tapsell.mediation.adapter.admob.q_2
                val handle = scopeHolder.b
                handle.reportFillFailure(key as String, payload as D7.n_2, callback as AdNetworkRequestCallback)
                return Unit
            }
            10 -> {
                val scopeHolder = owner as ir.tapsell.mediation.adapter.admob.q_2
                val adUnitCache = scopeHolder.d
                // The ad is cached before the success report, in the same order as the other fill
                // branches.
                adUnitCache.put(key as String, payload as RewardedAdHolder)
                val handle = scopeHolder.b
                val provider = payload.adInfo()
                handle.reportFillSuccess(key, AdEventListener2.REWARDED, provider, callback as AdNetworkRequestCallback)
                return Unit
            }
            11 -> {
                val requestTask = payload as AdCallbackTarget
                val serverParameter = key as String
                // A null callback is passed on as an empty string.
                val errorCode = callback as String? ?: ""
                (requestTask as zd_2).j(serverParameter, errorCode, emptyList())
                return Unit
            }
            12 -> {
                val mediationLoader = owner as ir.tapsell.mediation.adapter.legacy.adaptation.banner.e_2
                val adUnit = mediationLoader.c
                // The banner view is cached first. Then the request target is told about the fill,
                // and only then does the zone's entry emit true.
                adUnit.put(key as String, payload as TapsellBannerView)
                val scopeHolder = callback as AdCallbackTarget
                (scopeHolder as zd_2).k(key, emptyList())
                val zoneId = key
                val adCallback = AdEntryLookup.lookup(zoneId, mediationLoader.f)
                adCallback.emit(true)
                return Unit
            }
            13 -> {
                val mediationLoader = owner as ir.tapsell.mediation.adapter.legacy.adaptation.ntv.b_2
                val context = mediationLoader.d
                val requestTask = payload as AdRequestInfo
                val zoneId = requestTask.zoneId as String
                val platformType = Environment2.current
                // setPlatform must run before platform is read, so the value handed to getAd
                // reflects the current environment.
                val platform = PlatformHelper.getInstance().apply {
                    setPlatform(platformType.name)
                }.platform
                TapsellNativeBannerManager.getAd(
                    context,
                    zoneId,
                    SdkPlatformEnum.MEDIATION,
                    platform,
                    `NativeAdapter$requestNewAd$1$1$1`(
                        mediationLoader,
                        key as String,
                        requestTask,
                        callback as AdNetworkRequestCallback
                    )
                )
                return Unit
            }
            14 -> {
                val pendingRequest = callback as PendingAdUnit
                val mediationLoader = owner as ir.tapsell.mediation.adapter.legacy.adaptation.ntv.b_2
                val context = mediationLoader.d
                val requestTask = payload as ir.tapsell.mediation.adapter.legacy.adaptation.ntv.a_2
                val nativeBannerObjectForTapsellPlus =
                    TapsellNativeBannerManager.getNativeBannerObjectForTapsellPlus(
                        context,
                        requestTask.a,
                        requestTask.b
                    )
                // Exactly one task is posted to the primary thread. If a native banner object
                // exists, it is delivered through d_2. If not, the null result sends c_2 with 0 to
                // the pending request instead.
                val adFactory: Unit? = if (nativeBannerObjectForTapsellPlus != null) {
                    val serverParameter = key as String
                    val nativeBanner = nativeBannerObjectForTapsellPlus
                    val task = ir.tapsell.mediation.adapter.admob.d_2(
                        mediationLoader,
                        requestTask,
                        serverParameter,
                        pendingRequest,
                        nativeBanner
                    )
                    ThreadUtilsKt.executeOnPrimary(task)
                    Unit
                } else {
                    null
                }
                if (adFactory == null) {
                    ThreadUtilsKt.executeOnPrimary(
                        ir.tapsell.mediation.adapter.legacy.adaptation.ntv.c_2(
                            pendingRequest,
                            0
                        )
                    )
                }
                return Unit
            }
            15 -> {
                val scopeHolder = owner as Activity
                val adInfo = payload as ir.tapsell.mediation.adapter.legacy.adaptation.b_2
                val zoneId = adInfo.a
                val options = adInfo.b
                val showOptions = TapsellShowOptions()
                val showCallback = `FullScreenAdProvider$showAd$1$1$1`(
                    key as FullScreenShowRequest,
                    callback as ir.tapsell.mediation.adapter.legacy.adaptation.c_2
                )
                Tapsell.showAd(scopeHolder, zoneId, options, showOptions, showCallback)
                return Unit
            }
            16 -> {
                val holder = owner as Mediator
                val reporter: br = (holder as a0_2).f()
                val serverParameter = key as String
                val adUnit = payload as FrameContainer
                val cacheName = callback as Activity
                // The frame is built with kind 18 and the same server parameter that reporter.q is
                // keyed on.
                val frame = JsonOptions(holder, 18, serverParameter)
                reporter.q(
                    serverParameter,
                    ViewHighlightRenderer(
                        reporter,
                        adUnit,
                        serverParameter,
                        cacheName,
                        frame
                    )
                )
                return Unit
            }
            17 -> {
                val holder = owner as Mediator
                val helper: br = (holder as a0_2).f()
                val id = key as String
                val adUnit = payload as CallbackAdapter
                val activity = callback as Activity
                // Kind 17 mirrors kind 16, except that the adapter and id are passed to the
                // renderer in a different order and it gets an extra argument, 3.
                val frame = com.reactnativecommunity.geolocation.p_2(
                    holder,
                    18,
                    id
                )
                helper.q(
                    id,
                    ViewHighlightRenderer(
                        helper,
                        id,
                        adUnit,
                        activity,
                        frame,
                        3
                    )
                )
                return Unit
            }
            else -> {
                // A cached waterfall is loaded right away. Without one, the request is queued on a
                // DeferredRunner for this zone and runs once that runner is ready.
                val requestId = payload as String
                val scopeHolder = callback as SwitchableTask
                val loader = owner as AdRegistry

                val waterfallMap = loader.waterfallCache as StoredMap<*>
                @Suppress("UNCHECKED_CAST")
                val zoneJobMap = loader.zoneRunners as LinkedHashMap<String, DeferredRunner>

                val zoneId = key as String
                val cached = waterfallMap.get(zoneId) as Waterfall?

                if (cached != null) {
                    scopeHolder.loadWaterfall(cached)
                } else {
                    Log2.instance.log("Mediator", "Waterfall", "No waterfall was available in cache for requested zone id",
                        kotlin.Pair("zoneId", zoneId),
                        kotlin.Pair("requestId", requestId)
                    )

                    // Queue the request until a waterfall for this zone becomes available.
                    val task = zoneJobMap.get(zoneId) ?: DeferredRunner().also { zoneJobMap[zoneId] = it }
                    task.runWhenReady(DispatchLambda(loader, 19, zoneId, scopeHolder))
                }

                val v0Helper = loader.loaderHelper as AdLoaderHelper
                val runner = v0Helper.readyRunner as DeferredRunner

                // This step runs whether or not the waterfall was cached, and it waits on the
                // loader helper's ready runner rather than on the zone runner.
                runner.runWhenReady(DispatchLambda(loader, 20, zoneId, requestId))

                return Unit
            }
        }
    }

    /**
     * Kind is fixed at 12 here, the banner fill branch, and the parameters are typed to what that
     * branch casts to.
     */
    constructor(
        callback: AdCallbackTarget?,
        key: String?,
        owner: ir.tapsell.mediation.adapter.legacy.adaptation.banner.e_2?,
        payload: TapsellBannerView?
    ) : super(0) {
        this.kind = 12
        this.owner = owner
        this.key = key
        this.payload = payload
        this.callback = callback
    }

    /**
     * The arguments differ in order from the primary constructor: key comes before payload and
     * kind comes last.
     */
    constructor(owner: Any?, key: String?, payload: Any?, callback: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.owner = owner
        this.key = key
        this.payload = payload
        this.callback = callback
    }
}
