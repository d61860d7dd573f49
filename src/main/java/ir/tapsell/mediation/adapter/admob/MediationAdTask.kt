/*
 * Packs one deferred ad operation into a no-argument task: each constructor fixes kind and fills
 * five untyped slots, and invoke casts those slots back according to kind, so constructor and kind
 * must agree. Kinds 1 to 4 start AdMob app open, banner, interstitial and rewarded loads, and kind
 * 0 reports a banner fill with its response info. Kinds 5 and 6 record a filled request and call
 * onFilled, kind 7 forwards a legacy native ad to React, kind 8 starts a Tapsell request, and kind
 * 9 and the fallback bind a billboard placement to a view. Follow-up work is handed on through
 * executeOnPrimary.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.NetworkAdapter
import adapters.AdResultListener
import app.adapter.DelegatingAdapter
import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.Arguments
import com.google.android.gms.internal.ads.Hb_2
import com.google.android.gms.internal.ads.Xl
import com.google.android.gms.internal.ads.Zl
import com.google.android.gms.internal.ads.am
import requests.AdNetworkRequest
import environment.Environment
import ad.bridge.DispatchLambda
import adtypes.AdEventListener2
import functions.Producer
import com.google.android.gms.ads.interstitial.InterstitialAd
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdInfo
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdRequestListener
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.ErrorReporter
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdInfo
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdapter
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.ImageElement
import ir.tapsell.mediation.billboard.NativeAdShowManager
import ir.tapsell.mediation.billboard.TextButtonElement
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdContent
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.sdk.Tapsell
import ir.tapsell.sdk.TapsellAdRequestOptions
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.models.platform.PlatformHelper
import ir.tapsell.sdk.nativeads.TapsellNativeBanner
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager
import kotlin.jvm.internal.Lambda
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize as AdSizeInfo
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import android.widget.FrameLayout
import app.bridge7.CallbackAdapter
import ir.tapsell.mediation.billboard.TapsellBannerAdapter
import requests.AdRequestListener
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import app.mediation2.AdSize
import requests.AppOpenAdRequest
import app.mediation2.BannerAdRequest
import requests.InterstitialAdRequest
import requests.NativeAdRequest
import requests.RewardedAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import app.collections.executeOnPrimary
import views.FrameContainer

class MediationAdTask : Lambda<Any?>, Producer<Any?> {
    // Selects which deferred action invoke() runs; the other fields hold that action's captured values.
    val kind: Int
    /**
     * The slots are typed Any?, so a task whose values don't match its kind throws
     * ClassCastException only when invoke runs, not at construction.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val zoneId: String?
    val callbackHub: Any?

    constructor(activity: Activity?, adapter: NetworkAdapter<*>?, request: AdNetworkRequest?, zoneId: String?, listener: AdRequestListener?, primary: Int) : super(0) {
        // The kind comes from the caller; MediationAdContext.load passes 1, so secondary must be a
        // MediationAdContext and tertiary an AppOpenAdRequest.
        this.kind = primary
        this.primary = activity
        this.secondary = adapter
        this.tertiary = request
        this.zoneId = zoneId
        this.callbackHub = listener
    }

    constructor(context: Context?, zoneId: String?, adProviderState: AdProviderState?, listener: AdRequestListener?, requestId: String?) : super(0) {
        // Kind 8 reads primary as the Context passed to Tapsell.requestAd and tertiary as the
        // request id for FullScreenAdRequestListener.
        this.kind = 8
        this.primary = context
        this.zoneId = zoneId
        this.secondary = adProviderState
        this.callbackHub = listener
        this.tertiary = requestId
    }

    /**
     * Kind 0.
     */
    constructor(adType: AdEventListener2?, requestListener: AdRequestListener?, callbackHub: Hb_2?, zoneId: String?, adViewAction: AdViewAction?) : super(0) {
        this.kind = 0
        this.primary = callbackHub
        this.zoneId = zoneId
        this.secondary = adType
        this.tertiary = adViewAction
        this.callbackHub = requestListener
    }

    constructor(adapter: NativeAdapter?, nativeInfo: NativeAdInfo?, zoneId: String?, request: AdResultListener?, nativeBanner: TapsellNativeBanner?) : super(0) {
        // For kind 7, callbackHub holds the TapsellNativeBanner whose fields become the React
        // event content.
        this.kind = 7
        this.primary = adapter
        this.secondary = nativeInfo
        this.zoneId = zoneId
        this.tertiary = request
        this.callbackHub = nativeBanner
    }

    constructor(zoneId: String?, adManager: AdProviderState?, requestListener: AdRequestListener?, adId: String?, other: String?) : super(0) {
        // For kind 5, the nullness of zoneId decides between onFilled and onFailed, and other
        // becomes the first FullScreenAdInfo argument.
        this.kind = 5
        this.zoneId = zoneId
        this.primary = adManager
        this.secondary = requestListener
        this.tertiary = adId
        this.callbackHub = other
    }

    constructor(host: NetworkAdapter<*>?, executor: String?, requestListener: Any?, adId: Any?, listener: Any?, primary: Int) : super(0) {
        // The kind is the caller's; the String parameter lands in zoneId and the three Any?
        // parameters fill secondary, tertiary and callbackHub unchecked, so invoke's casts for
        // that kind decide what they must be.
        this.kind = primary
        this.primary = host
        this.zoneId = executor
        this.secondary = requestListener
        this.tertiary = adId
        this.callbackHub = listener
    }

    override fun invoke() {
        when (this.kind) {
            // The AdView's responseInfo is read through the AdViewAction when the task runs, so it
            // reflects the view at that moment; the fill reporter must be a DelegatingAdapter or
            // the cast throws.
            0 -> ((primary as Hb_2).fillReporter as DelegatingAdapter).reportFillSuccess(zoneId!!, secondary as AdEventListener2, (tertiary as AdViewAction).adView.responseInfo, callbackHub as AdRequestListener)
            1 -> {
                // Kinds 1 to 4 prefer the activity and fall back to the adapter's context when it
                // is null; that context may be null too.
                var context: Context? = primary as Activity?
                val state = secondary as MediationAdContext
                if (context == null) {
                    context = state.context
                }
                // The AdMob unit id comes from the request, while zoneId is the id this task was
                // made for. For example, ids [a, b] on one request give two tasks that load the
                // same unit id, reported under a and b.
                val adUnitId = (tertiary as AppOpenAdRequest).zoneId
                val builder = AdRequest.Builder().build()
                val adapter = callbackHub as AdRequestListener
                val provider = Xl(state, zoneId, adapter)
                AppOpenAd.load(context, adUnitId, builder, provider)
            }
            2 -> {
                val adapter = secondary as AdmobBannerAdapter
                var listener: Context? = primary as Activity?
                if (listener == null) {
                    listener = adapter.context
                }
                // The view is built on the resolved Context, but the adaptive size below always
                // uses adapter.context, even when an activity was given.
                val provider = AdView(listener)
                val adId = tertiary as BannerAdRequest
                val callbacks = callbackHub as AdRequestListener
                provider.adUnitId = adId.zoneId
                val state = adId.bannerSize
                // The when has no else, so each AdSize value needs a mapping. Sizes without an
                // AdMob constant are built directly: BANNER_300_50 becomes AdSizeInfo(300, 50),
                // while BANNER_320_100 maps to LARGE_BANNER.
                val adSize = when (state) {
                    AdSize.BANNER_320_50 -> AdSizeInfo.BANNER
                    AdSize.BANNER_320_100 -> AdSizeInfo.LARGE_BANNER
                    AdSize.BANNER_300_250 -> AdSizeInfo.MEDIUM_RECTANGLE
                    AdSize.BANNER_468_60 -> AdSizeInfo.FULL_BANNER
                    AdSize.BANNER_728_90 -> AdSizeInfo.LEADERBOARD
                    AdSize.BANNER_160_600 -> AdSizeInfo.WIDE_SKYSCRAPER
                    AdSize.BANNER_300_50 -> AdSizeInfo(300, 50)
                    AdSize.BANNER_320_90 -> AdSizeInfo(320, 90)
                    AdSize.BANNER_250_250 -> AdSizeInfo(250, 250)
                    AdSize.BANNER_ADAPTIVE -> AdSizeInfo.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adapter.context, -1)
                }
                provider.adSize = adSize
                // AdViewAction kind 1 lets the listener read this view's responseInfo when it
                // fires.
                val dispatchLambda = AdmobListener(
                        AdEventListener2.BANNER,
                        callbacks,
                        adapter.callbackHub,
                        zoneId,
                        AdViewAction(provider, 1)
                )
                // The listener is set before loadAd so the results of this load reach it.
                provider.adListener = dispatchLambda
                val request = AdRequest.Builder().build()
                provider.loadAd(request)
                // This is posted right after loadAd starts, not after it finishes, and hands the
                // view to the adapter under zoneId.
                executeOnPrimary(DispatchLambda(adapter, 8, zoneId, provider))
            }
            3 -> {
                val adapter = secondary as AdmobInterstitialAdapter
                var listener: Context? = primary as Activity?
                if (listener == null) {
                    listener = adapter.context
                }
                val request = tertiary as InterstitialAdRequest
                val adUnitId = request.zoneId
                val data = AdRequest.Builder().build()
                val callbacks = callbackHub as AdRequestListener
                // Results come back through the callback built from the adapter, zoneId and the
                // listener; nothing is reported directly from this branch.
                InterstitialAd.load(
                        listener,
                        adUnitId,
                        data,
                        Zl(adapter, zoneId, callbacks)
                )
            }
            4 -> {
                val adapter = secondary as AdmobRewardedAdapter
                var listener: Context? = primary as Activity?
                if (listener == null) {
                    listener = adapter.context
                }
                val request = tertiary as RewardedAdRequest
                val adUnitId = request.zoneId
                val data = AdRequest.Builder().build()
                val callbacks = callbackHub as AdRequestListener
                // This follows the same pattern as kind 3, with the rewarded adapter.
                RewardedAd.load(
                        listener,
                        adUnitId,
                        data,
                        am(adapter, zoneId, callbacks)
                )
            }
            5 -> {
                val requestListener = secondary as AdRequestListener
                val adId = tertiary as String
                val adManager = primary as AdProviderState
                // Both outcomes report an empty fill-response list.
                val errorTags = emptyList<AdNetworkFillResponse>()
                val anArg = zoneId
                // When zoneId is null, nothing is stored and onFailed reports under adId.
                // Otherwise FullScreenAdInfo(other, zoneId) is stored under adId before onFilled,
                // so lookups by adId succeed once the listener hears of it.
                if (anArg != null) {
                    val other = callbackHub as String
                    adManager.requests[adId] = FullScreenAdInfo(other, anArg)
                    requestListener.onFilled(adId, errorTags)
                } else {
                    requestListener.onFailed(adId, "Ad id is null", errorTags)
                }
            }
            6 -> {
                val adapter = primary as NativeAdapter
                val nativeAds = adapter.nativeAds
                val info = secondary as NativeAdRequest
                // This cast throws if the request's zoneId is null, and zoneId!! below throws
                // before anything is stored or reported.
                val adUnitId = info.zoneId as String
                val other = tertiary as String
                val nativeAdInfo = NativeAdInfo(adUnitId, other)
                // The entry is stored before onFilled so it exists when the listener reacts.
                nativeAds[zoneId!!] = nativeAdInfo
                val requestListener = callbackHub as AdRequestListener
                val errorTags = emptyList<AdNetworkFillResponse>()
                requestListener.onFilled(zoneId!!, errorTags)
            }
            9 -> {
                val nativeAdListener = tertiary as AdResultListener
                val adapter = primary as TapsellBannerAdapter
                val components = adapter.adRequestHelper
                val container = secondary as FrameContainer
                val tracker = components.placements
                // The remove makes each placement usable once: a second run for the same zoneId
                // finds null and takes the ErrorReporter kind 1 path.
                val placements = tracker.placements as LinkedHashMap<String?, Any?>
                val adPlacement = placements.remove(zoneId) as AdPlacement?
                if (adPlacement != null) {
                    // Binding, the draw request and listener registration all happen before
                    // DispatchLambda kind 12 is posted with the ad id from callbackHub and the
                    // container.
                    components.viewBinder.registerBillboardAd(zoneId!!, adPlacement, container)
                    components.stateHub.requestDraw(zoneId)
                    val listeners = adapter.listenerNotifier
                    listeners.addListener(zoneId, nativeAdListener)
                    val adId = callbackHub as String
                    executeOnPrimary(DispatchLambda(
                            adapter,
                            12,
                            adId,
                            container
                    ))
                } else {
                    executeOnPrimary(
                            ErrorReporter(
                                nativeAdListener,
                                1
                            )
                    )
                }
            }
            7 -> {
                val adapter = primary as NativeAdapter
                val context = adapter.context
                val nativeInfo = secondary as NativeAdInfo
                TapsellNativeBannerManager.recordTapsellPlusDoing(context, nativeInfo.zoneId, nativeInfo.adId)
                val listenerNotifier = adapter.listenerNotifier
                val request = tertiary as AdResultListener
                // The listener is stored under zoneId before the event is sent, so it is
                // registered by the time React receives the event.
                listenerNotifier.states[zoneId!!] = request
                val reactCommunicator = adapter.reactCommunicator
                val nativeBanner = callbackHub as TapsellNativeBanner
                val cbkResult = Arguments.createMap()
                // The event carries the request id at the top level and the banner's fields under
                // content, each passed in unchanged.
                cbkResult.putString("requestId", zoneId)
                val content = Arguments.createMap()
                val adAttribution = nativeBanner.adId
                content.putString("adId", adAttribution)
                val title = nativeBanner.title
                content.putString("title", title)
                val description = nativeBanner.description
                content.putString("description", description)
                val iconUrl = nativeBanner.iconUrl
                content.putString("iconUrl", iconUrl)
                val actionText = nativeBanner.callToActionText
                content.putString("callToActionText", actionText)
                content.putString("portraitImageUrl", nativeBanner.portraitImageUrl)
                content.putString("landscapeImageUrl", nativeBanner.landscapeImageUrl)
                cbkResult.putMap("content", content)
                reactCommunicator.emitter.sendEvent("onLegacyNativeAdShow", cbkResult)
            }
            8 -> {
                val sdkPlatformEnum = primary as Context
                val adRequestOpt = TapsellAdRequestOptions()
                // The options mark the request as coming from mediation and carry the dev
                // platform. Environment.platform's name is set on the helper from getInstance and
                // read back, so that shared helper keeps this value afterwards.
                adRequestOpt.setSdkPlatform(SdkPlatformEnum.MEDIATION)
                val diagnosticHeader = Environment.platform
                val helper = PlatformHelper.getInstance()
                helper.setPlatform(diagnosticHeader.name)
                val platform = helper.getPlatform()
                adRequestOpt.setDevPlatform(platform)
                val adProviderState = secondary as AdProviderState
                val listener = callbackHub as AdRequestListener
                val requestId = tertiary as String
                // The result goes to FullScreenAdRequestListener with the state, listener, request
                // id and zoneId. zoneId!! is evaluated while the arguments are built, so a null
                // zoneId throws before requestAd runs.
                Tapsell.requestAd(
                        sdkPlatformEnum,
                        zoneId,
                        adRequestOpt,
                        FullScreenAdRequestListener(
                                adProviderState,
                                listener,
                                requestId,
                                zoneId!!
                        )
                )
            }
            else -> {
                // The fallback kind works like kind 9, but the placement id comes from secondary
                // and the view from the CallbackAdapter's callback, which must be a FrameLayout.
                val nativeAdListener = callbackHub as AdResultListener
                val adapter = primary as NativeAdShowManager
                val components = adapter.nativeAdShowCourier
                val placementId = secondary as String
                val viewPair = tertiary as CallbackAdapter
                val adView = viewPair.callback as FrameLayout
                val tracker = components.placements
                val adPlacement = (tracker.placements as LinkedHashMap<String?, Any?>).remove(placementId) as AdPlacement?
                if (adPlacement != null) {
                    val store = components.showInfoStore
                    // Only the first page is read; with no pages no show info is recorded, yet the
                    // view is still bound below.
                    val adPage = adPlacement.pages.firstOrNull() as AdPage?
                    if (adPage != null) {
                        val collection = adPage.viewables
                        val showInfo = store.showInfos
                        val adId = adPlacement.adId
                        // Each field comes from the first element with that tag. A missing
                        // element, or one of another element type, leaves the field null; for
                        // example, a NATIVE_AD_LOGO that is not an ImageElement gives a null
                        // logoUrl.
                        val title = (collection.firstOrNull { (it as BillboardElement).tag == "NATIVE_AD_TITLE" } as? TextButtonElement)?.text
                        val description = (collection.firstOrNull { (it as BillboardElement).tag == "NATIVE_AD_DESCRIPTION" } as? TextButtonElement)?.text
                        val logoUrl = (collection.firstOrNull { (it as BillboardElement).tag == "NATIVE_AD_LOGO" } as? ImageElement)?.imageUrl
                        val callToAction = (collection.firstOrNull { (it as BillboardElement).tag == "NATIVE_AD_CTA" } as? TextButtonElement)?.text
                        val mediaUrl = (collection.firstOrNull { (it as BillboardElement).tag == "NATIVE_AD_MEDIA" } as? ImageElement)?.imageUrl
                        val content = BillboardNativeAdContent(adId, title, description, logoUrl, callToAction, mediaUrl)
                        // The show info is keyed by the placement's adId and carries zoneId, which
                        // differs from the placementId used for binding.
                        showInfo[adId] = BillboardNativeAdShowInfo(zoneId!!, content)
                    }
                    components.viewBinder.registerBillboardAd(placementId, adPlacement, adView)
                    components.tracker.requestDraw(placementId)
                    val listeners = adapter.listenerNotifier
                    listeners.addListener(placementId, nativeAdListener)
                    // This is posted only after binding, the draw request and listener
                    // registration.
                    executeOnPrimary(DispatchLambda(
                            adapter,
                            15,
                            zoneId,
                            viewPair
                    ))
                } else {
                    // For a missing placement, the listener is handed to ErrorReporter kind 1 on
                    // the primary executor and nothing is bound.
                    executeOnPrimary(
                            ErrorReporter(
                                nativeAdListener,
                                1
                            )
                    )
                }
            }
        }
    }
}
