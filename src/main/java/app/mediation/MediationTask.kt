/*
 * Packs one deferred action into a no-argument callable: each instance holds a numeric kind and
 * four untyped slots, and invoke casts the slots to the types that kind expects and then runs the
 * action. The kinds enqueue WorkManager unique or periodic work, create a fragment transition seek
 * controller, cache and report Google Mobile Ads load results, load and show Tapsell ads, start
 * debounced ad display through the mediator's reporter, or look up a zone's waterfall. An instance
 * keeps no state of its own beyond its slots, and all effects go to the objects passed in. A slot
 * holding the wrong type makes invoke throw ClassCastException, so each caller must fill the slots
 * in the layout its kind reads.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.mediation

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import adapters.AdResultListener
import adapters.AdShowCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable
import app.collections.AdEntryLookup
import app.collections.executeOnPrimary
import app.core.JsonOptions
import app.adapter.DelegatingAdapter
import adtypes.AdEventListener2
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect
import app.fragments.TransitionSeekCallback
import views.FrameContainer
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import app.bridge7.CallbackAdapter
import logging.Log2
import requests.AdRequestListener
import requests.NativeAdRequest
import app.mediation2.ViewHighlightRenderer
import mediator.Mediator
import registry.AdRegistry
import app.request.SwitchableTask
import com.google.android.gms.ads.rewarded.RewardedAd
import ir.tapsell.mediation.adapter.admob.AdmobInterstitialAdapter
import ir.tapsell.mediation.adapter.admob.AdmobRewardedAdapter
import ir.tapsell.mediation.adapter.admob.MediationAdContext
import environment.Environment
import app.storage.StoredMap
import app.support3.DeferredRunner
import app.work.ShapeBounds
import ad.bridge.DispatchLambda
import functions.Producer
import ir.tapsell.mediation.ComponentProvider
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdInfo
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdShowListener
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerAdapter
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.ErrorReporter
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdInfo
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdRequestListener
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdapter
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
import ir.tapsell.mediation.AdShowController

/**
 * Shared no-argument callback; [kind] selects which deferred action [invoke] runs
 * with the captured [owner], [payload], [key] and [callback].
 */
class MediationTask : Lambda<Any?>, Producer<Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 17 each have their own branch, and every other
     * value, negatives included, takes the final waterfall branch.
     */
    @JvmField
    val kind: Int
    /**
     * Read-only after construction. The meaning of owner, payload, key and callback depends
     * entirely on kind, so all four are typed Any? and are cast inside invoke.
     */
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
     * Returns Unit on every path. Work is either done synchronously on the calling thread or
     * handed on to a runner, executor or SDK call, and no branch returns a computed value.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The slots hold a WorkRequest, the WorkManagerImpl, the unique work name and the
                // OperationImpl that will receive the outcome.
                val worker = owner as WorkRequest
                val manager = payload as WorkManagerImpl
                val name = key as String
                val callbacks = callback as OperationImpl
                val requests = listOf(worker)
                // Wraps the single request as unique work under name with KEEP, so the request is
                // dropped if unfinished work with that name already exists.
                val continuation = WorkContinuationImpl(manager, name, ExistingWorkPolicy.KEEP, requests)
                // Calls run directly rather than scheduling it, so the enqueue happens on whatever
                // thread invoked this task, and the result is reported through callbacks.
                EnqueueRunnable(continuation, callbacks).run()
                return Unit
            }
            1 -> {
                val pair = owner as Pair<*, *>
                val context = pair.first as Context

                val payloadRef = payload as Ref.ObjectRef<*>
                // The policy is read from the ObjectRef when invoke runs, not at construction, so
                // a policy assigned to the ref after this task is created still takes effect.
                val policy = payloadRef.element as ExistingPeriodicWorkPolicy

                // The builder is built only here. Any changes made to it before invoke runs end up
                // in the enqueued periodic request.
                val builder = callback as PeriodicWorkRequest.Builder

                WorkManagerImpl.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        key as String,
                        policy,
                        builder.build()
                    )

                return Unit
            }
            2 -> {
                val holder = owner as Pair<*, *>
                val context = holder.first as Context
                val manager = WorkManagerImpl.getInstance(context)
                val uniqueName = key as String
                // A null padding falls back to KEEP. Example: padding = REPLACE replaces existing
                // work named uniqueName, while padding = null keeps it.
                val policy = (payload as ShapeBounds<*>).padding ?: ExistingWorkPolicy.KEEP
                val worker = callback as OneTimeWorkRequest.Builder
                val workers = Collections.singletonList(worker.build())
                if (workers.isEmpty()) {
                    throw IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.")
                } else {
                    val workContinuation = WorkContinuationImpl(manager, uniqueName, policy, workers)
                    workContinuation.enqueue()
                    return Unit
                }
            }
            3 -> {
                val transitionController = owner as TransitionEffect
                val container = payload as ViewGroup
                // Level 2 is Log.VERBOSE, so these messages appear only when verbose
                // FragmentManager logging is on.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v(
                        "FragmentManager",
                        "Attempting to create TransitionSeekController"
                    )
                }

                // key is both the transition passed to controlDelayedTransition and the one given
                // to the seek callback below. A null key throws NullPointerException before any
                // controller is stored.
                val d2 = transitionController.transitionImpl.controlDelayedTransition(container, key!!)
                transitionController.controller = d2
                if (transitionController.controller == null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "TransitionSeekController was not created."
                        )
                    }
                    // Marks that no seek controller exists. In that case the ObjectRef in callback
                    // is not touched.
                    transitionController.noControllerReturned = true
                } else {
                    // The seek callback goes out through the ObjectRef, since invoke itself only
                    // returns Unit. The ref is set only when a seek controller was created.
                    // Otherwise it is left unchanged and noControllerReturned is set instead.
                    val seekCallback = TransitionSeekCallback(transitionController, key, container)
                    @Suppress("UNCHECKED_CAST")
                    (callback as Ref.ObjectRef<Any?>).element = seekCallback
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "Started executing operations from ${transitionController.firstOut} to ${transitionController.lastIn}"
                        )
                    }
                }
                return Unit
            }
            4 -> {
                // The failure is reported through the adapter held by the callback hub, using key as
                // the zone key and payload as the error.
                val callbackHub = owner as Hb_2
                // The cast to DelegatingAdapter throws if the hub's fillReporter is some other
                // type.
                val fillReporter = callbackHub.fillReporter as DelegatingAdapter
                fillReporter.reportFillFailure(key as String, payload as LoadAdError, callback as AdRequestListener)
                return Unit
            }
            5 -> {
                val context = owner as MediationAdContext
                // Same failure report as kind 4, but it goes straight through the context's
                // adRequestStateAdapter.
                context.adRequestStateAdapter.reportFillFailure(key as String, payload as LoadAdError, callback as AdRequestListener)
                return Unit
            }
            6 -> {
                val adLoaderHelper = owner as MediationAdContext
                val adUnitCache = adLoaderHelper.pendingRequests

                // The ad is stored under key before success is reported, so it is already in
                // pendingRequests when the listener hears of the fill.
                adUnitCache.put(key as String, payload as AppOpenAd)
                val handle = adLoaderHelper.adRequestStateAdapter
                val provider = payload.responseInfo
                // Success is tagged APP_OPEN and carries the ad's responseInfo, so the state
                // adapter learns which network served it.
                handle.reportFillSuccess(key, AdEventListener2.APP_OPEN, provider, callback as AdRequestListener)
                return Unit
            }
            7 -> {
                val scopeHolder = owner as AdmobInterstitialAdapter
                val handle = scopeHolder.adRequestStateAdapter
                // Failure path for an interstitial load: the LoadAdError in payload is passed on
                // unchanged with the zone key.
                handle.reportFillFailure(key as String, payload as LoadAdError, callback as AdRequestListener)
                return Unit
            }
            8 -> {
                val scopeHolder = owner as AdmobInterstitialAdapter
                val adUnitCache = scopeHolder.interstitialAds
                // Caches the interstitial under key first, in the same order as kind 6, and then
                // reports INTERSTITIAL success.
                adUnitCache.put(key as String, payload as InterstitialAd)
                val handle = scopeHolder.adRequestStateAdapter
                val provider = payload.responseInfo
                handle.reportFillSuccess(key, AdEventListener2.INTERSTITIAL, provider, callback as AdRequestListener)
                return Unit
            }
            9 -> {
                val scopeHolder = owner as AdmobRewardedAdapter
                val handle = scopeHolder.adRequestStateAdapter
                // Rewarded counterpart of kind 7, with the same slot layout.
                handle.reportFillFailure(key as String, payload as LoadAdError, callback as AdRequestListener)
                return Unit
            }
            10 -> {
                val scopeHolder = owner as AdmobRewardedAdapter
                val adUnitCache = scopeHolder.rewardedAds
                // Caches the rewarded ad before reporting REWARDED success, in the same order as
                // kinds 6 and 8.
                adUnitCache.put(key as String, payload as RewardedAd)
                val handle = scopeHolder.adRequestStateAdapter
                val provider = payload.responseInfo
                handle.reportFillSuccess(key, AdEventListener2.REWARDED, provider, callback as AdRequestListener)
                return Unit
            }
            11 -> {
                val requestTask = payload as AdRequestListener
                val serverParameter = key as String
                // A null callback becomes an empty error code, so onFailed always receives a
                // non-null string. The third argument is always an empty list.
                val errorCode = callback as String? ?: ""
                requestTask.onFailed(serverParameter, errorCode, emptyList())
                return Unit
            }
            12 -> {
                val mediationLoader = owner as BannerAdapter
                val adUnit = mediationLoader.bannerViews
                // Stores the banner view under key before notifying anyone, so it can be looked up
                // once onFilled fires.
                adUnit.put(key as String, payload as TapsellBannerView)
                val scopeHolder = callback as AdRequestListener
                scopeHolder.onFilled(key, emptyList())
                val zoneId = key
                // After the fill is reported, the pending entry for this zone is found in the
                // adapter's pendingRequests and dispatched with true.
                val adCallback = AdEntryLookup.find(zoneId, mediationLoader.pendingRequests)
                adCallback.dispatch(true)
                return Unit
            }
            13 -> {
                val mediationLoader = owner as NativeAdapter
                val context = mediationLoader.context
                val requestTask = payload as NativeAdRequest
                // Casting zoneId to String throws if the request has no zone id.
                val zoneId = requestTask.zoneId as String
                val platformType = Environment.platform
                // Sets the shared PlatformHelper's platform from Environment.platform before
                // reading it back, so the value passed to getAd matches the current environment.
                val platform = PlatformHelper.getInstance().apply {
                    setPlatform(platformType.name)
                }.platform
                TapsellNativeBannerManager.getAd(
                    context,
                    zoneId,
                    SdkPlatformEnum.MEDIATION,
                    platform,
                    NativeAdRequestListener(
                        mediationLoader,
                        key as String,
                        requestTask,
                        callback as AdRequestListener
                    )
                )
                return Unit
            }
            14 -> {
                val pendingRequest = callback as AdResultListener
                val mediationLoader = owner as NativeAdapter
                val context = mediationLoader.context
                val requestTask = payload as NativeAdInfo
                // Looks up an already loaded native banner by zone id and ad id. A null result
                // means there is nothing to show for that pair.
                val nativeBannerObjectForTapsellPlus =
                    TapsellNativeBannerManager.getNativeBannerObjectForTapsellPlus(
                        context,
                        requestTask.zoneId,
                        requestTask.adId
                    )
                // adFactory is Unit when a banner was found and the task was scheduled, and null
                // otherwise. That null is what selects the error path below.
                val adFactory: Unit? = if (nativeBannerObjectForTapsellPlus != null) {
                    val serverParameter = key as String
                    val nativeBanner = nativeBannerObjectForTapsellPlus
                    val task = MediationAdTask(
                        mediationLoader,
                        requestTask,
                        serverParameter,
                        pendingRequest,
                        nativeBanner
                    )
                    executeOnPrimary(task)
                    Unit
                } else {
                    null
                }
                if (adFactory == null) {
                    // When no banner is found, the pending request gets an ErrorReporter with code
                    // 0, also run through executeOnPrimary.
                    executeOnPrimary(
                        ErrorReporter(
                            pendingRequest,
                            0
                        )
                    )
                }
                return Unit
            }
            15 -> {
                val scopeHolder = owner as Activity
                val adInfo = payload as FullScreenAdInfo
                val zoneId = adInfo.zoneId
                val options = adInfo.adId
                // Shows with a default TapsellShowOptions, and show events reach key's
                // AdShowCallback through a listener that also holds callback's AdProviderState.
                val showOptions = TapsellShowOptions()
                val showCallback = FullScreenAdShowListener(
                    key as AdShowCallback,
                    callback as AdProviderState
                )
                Tapsell.showAd(scopeHolder, zoneId, options, showOptions, showCallback)
                return Unit
            }
            16 -> {
                val holder = owner as Mediator
                // The Mediator must also implement ComponentProvider, because the reporter is
                // reached only through that cast.
                val reporter: AdShowController = (holder as ComponentProvider).getReporter()
                val serverParameter = key as String
                val adUnit = payload as FrameContainer
                val cacheName = callback as Activity
                val frame = JsonOptions(holder, 18, serverParameter)
                // The renderer is handed to showDebounced under serverParameter, and the
                // JsonOptions built with the same id goes in with it.
                reporter.showDebounced(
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
                // Same flow as kind 16, but the slots hold a CallbackAdapter instead of a
                // FrameContainer, and a different ViewHighlightRenderer constructor is used.
                val helper: AdShowController = (holder as ComponentProvider).getReporter()
                val id = key as String
                val adUnit = payload as CallbackAdapter
                val activity = callback as Activity
                val frame = JsonOptions(holder, 18, id)
                helper.showDebounced(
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
                val requestId = payload as String
                val scopeHolder = callback as SwitchableTask
                val loader = owner as AdRegistry

                val waterfallMap = loader.waterfalls
                @Suppress("UNCHECKED_CAST")
                val zoneJobMap = loader.zoneRunners as LinkedHashMap<String, DeferredRunner>

                val zoneId = key as String
                // A cached waterfall for the zone is loaded into the task right away, and nothing
                // is queued on the zone runner.
                val cached = waterfallMap.get(zoneId) as Waterfall?

                if (cached != null) {
                    scopeHolder.loadWaterfall(cached)
                } else {
                    Log2.instance.debug("Mediator", "Waterfall", "No waterfall was available in cache for requested zone id",
                        kotlin.Pair("zoneId", zoneId),
                        kotlin.Pair("requestId", requestId)
                    )

                    // Queue the request until a waterfall for this zone becomes available.
                    val task = zoneJobMap.get(zoneId) ?: DeferredRunner().also { zoneJobMap[zoneId] = it }
                    // Once the zone's runner becomes ready, the queued action runs DispatchLambda
                    // kind 19 with the registry, zone id and task.
                    task.runWhenReady { DispatchLambda(loader, 19, zoneId, scopeHolder).invoke() }
                }

                // The double-bang throws NullPointerException if the shared InstanceHolder has not
                // been set before this branch runs.
                val runner = holders.InstanceHolder.instance!!.second as DeferredRunner

                // This step runs whether or not the waterfall was cached, and it waits on the
                // mediator's secondary stage (a network has its adapters) rather than on the zone runner.
                runner.runWhenReady { DispatchLambda(loader, 20, zoneId, requestId).invoke() }

                return Unit
            }
        }
    }

    /**
     * Fixes kind at 12, the banner-fill branch, and takes the slots in a typed order that differs
     * from the general constructors.
     */
    constructor(
        callback: AdRequestListener?,
        key: String?,
        owner: BannerAdapter?,
        payload: TapsellBannerView?
    ) : super(0) {
        this.kind = 12
        this.owner = owner
        this.key = key
        this.payload = payload
        this.callback = callback
    }

    /**
     * Takes the same five values as the first constructor, with kind moved last and owner first.
     */
    constructor(owner: Any?, key: String?, payload: Any?, callback: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.owner = owner
        this.key = key
        this.payload = payload
        this.callback = callback
    }
}
