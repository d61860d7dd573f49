/*
 * Connects this ad network to the SDK's adapter contract. initialize reads the network config:
 * impression caps, the required "vast_url" and an optional backoff policy. The placements list
 * built from that policy gates readiness and capacity per placement. Each ad format's loader runs
 * AdObject.load and hands the result to its callback. The shown event is recorded through the
 * event recorder under the given dbId. fetchPlacement returns a supplied response directly;
 * otherwise it records a request event, issues the request, and on completion refreshes the
 * backoff policy and stores the status code and elapsed time.
 */
package com.adivery.sdk.networks.adivery

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import callbacks.ShowListener
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdiveryBannerCallback
import com.adivery.sdk.AdiveryCore
import com.adivery.sdk.AdiveryException
import com.adivery.sdk.AdiveryNativeCallback
import com.adivery.sdk.AssetLoader
import com.adivery.sdk.BannerLoaderBase
import com.adivery.sdk.BannerSize
import com.adivery.sdk.DisplayCallback
import com.adivery.sdk.DisplayHolder
import com.adivery.sdk.FullscreenAd
import com.adivery.sdk.FullscreenCallback
import com.adivery.sdk.FullscreenLoaderBase
import com.adivery.sdk.InterstitialCallback
import com.adivery.sdk.InterstitialLoaderBase
import com.adivery.sdk.Logger
import com.adivery.sdk.NativeLoaderBase
import com.adivery.sdk.NetworkAdapter
import com.adivery.sdk.PlacementBackoff
import com.adivery.sdk.RewardedCallback
import com.adivery.sdk.RewardedLoaderBase
import com.adivery.sdk.adUnitId
import com.adivery.sdk.dpToPx
import com.adivery.sdk.loadStream
import com.adivery.sdk.models.AdEntry
import com.adivery.sdk.models.AdResponse
import com.adivery.sdk.requestAds
import com.adivery.sdk.runOnUi
import kotlin.math.floor
import org.json.JSONException
import org.json.JSONObject

class AdiveryAdapter : NetworkAdapter("ADIVERY", "com.adivery.sdk.Adivery") {

    /**
     * Assigned only in initialize from the required "vast_url" key; as a lateinit property,
     * reading it before initialize has run throws UninitializedPropertyAccessException.
     */
    lateinit var vastUrl: String
    /**
     * Replaced wholesale by parseBackoffPolicy, at initialize and whenever a response carries a
     * policy for this network; lookups scan it by placement id, so with duplicate ids the first
     * entry wins.
     */
    val placements = ArrayList<PlacementBackoff>()


    /**
     * Placement ids pass through unchanged; the network entry is not consulted.
     */
    override fun resolvePlacementId(placementId: String, network: AdEntry): String {
        return placementId
    }

    /**
     * A placement with no backoff entry counts as ready; otherwise the entry's isAvailable result
     * decides.
     */
    override fun isPlacementReady(placementId: String): Boolean {
        val backoff =
            placements.find { it.placementId() == placementId } ?: return true
        return backoff.isAvailable()
    }


    /**
     * Stricter than isPlacementReady: a listed placement also needs isExhausted to be false, while
     * an unlisted placement always has capacity.
     */
    override fun hasPlacementCapacity(placementId: String): Boolean {
        val backoff =
            placements.find { it.placementId() == placementId } ?: return true
        return backoff.isAvailable() && !backoff.isExhausted()
    }

    /**
     * Unlisted placements are ignored; only a matching backoff entry is told it was shown.
     */
    override fun showPlacement(placementId: String) {
        val backoff =
            placements.find { it.placementId() == placementId } ?: return
        backoff.markShown()
    }

    /**
     * A missing "impression_caps" array only logs a warning, but a missing "vast_url" makes
     * getString throw JSONException, and a malformed "policy" throws from parseBackoffPolicy.
     */
    override fun initialize() {
        Logger.instance.log("adivery initialize called")

        adiveryCore().impressionCaps().let { caps ->
            val impressionCaps = config().optJSONArray("impression_caps")
            if (impressionCaps != null) {
                // The caps object is asserted non-null, so a core without one throws here instead
                // of skipping the load.
                caps!!.load(impressionCaps)
            } else {
                Logger.instance.warn("No ImpressionCap found.")
            }
        }
        vastUrl = config().getString("vast_url")

        // With no policy in the config, placements keeps whatever it already held.
        config().optJSONObject("policy")?.also { parseBackoffPolicy(it) }
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        Logger.instance.setEnabled(loggingEnabled)
    }

    override fun newInterstitialLoader(): InterstitialLoaderBase {
        return object : InterstitialLoaderBase() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: InterstitialCallback,
                dbId: Long?
            ) {
                // The loaded object is forced non-null before building the view, so a null result
                // here throws inside this lambda.
                AdObject.load(
                    params,
                    callback,
                    adiveryCore().settings()!!
                ) { adObject ->
                    showInterstitial(context, adObject!!, callback, dbId)
                }
            }
        }
    }

    private fun showInterstitial(
        context: Context,
        adObject: AdObject,
        callback: InterstitialCallback,
        dbId: Long?
    ) {
        // The cast throws ClassCastException for a non-Activity context, before any work is posted
        // to the UI thread.
        val activity = context as Activity
        runOnUi {
            buildInterstitialView(context, activity, adObject, callback, dbId)
        }
    }

    /**
     * Builds the interstitial off-screen and gives the caller a DisplayCallback; nothing is shown
     * until that callback's show runs.
     */
    private fun buildInterstitialView(
        context: Context,
        activity: Activity,
        adObject: AdObject,
        callback: InterstitialCallback,
        dbId: Long?
    ) {
        val container: ViewGroup = FrameLayout(context)

        // The localized label resource is tried first, and any failure falls back to the
        // non-localized label.
        val appName = try {
            adiveryCore().context()
                .getString(adiveryCore().context().applicationInfo.labelRes)
        } catch (e: Throwable) {
            adiveryCore().context().applicationInfo.nonLocalizedLabel.toString()
        }

        val lifecycleHandler = DisplayHolder(activity, container)

        // The icon stream is passed to setAppIconRes only when loadStream returns non-null.
        val appIcon = loadStream(assetPath())

        // This mutates the AdObject's own content JSON before the AdView is built from the same
        // object.
        adObject.content().put("sdk_version", "4.8.8")

        val adView = AdView(
            context, adObject, DisplayHandler(lifecycleHandler), appName, appIcon
        )

        appIcon?.also { adView.setAppIconRes(it) }

        container.addView(
            adView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // prepare runs after the view is attached to the container and before the caller receives
        // the display callback.
        lifecycleHandler.prepare()

        // show is the single point where the ad is displayed, onAdShown is reported and the
        // recorded event is marked shown with the current epoch millis as a string.
        val dismissListener = object : DisplayCallback() {
            override fun show(activity: Activity) {
                lifecycleHandler.show(activity)
                callback.onAdShown()
                if (dbId != null) {
                    adiveryCore().eventRecorder()?.update(
                        eventId = dbId,
                        isShown = true,
                        shownAt = System.currentTimeMillis().toString()
                    )
                } else {
                    // A null dbId still shows the ad; only the event update is skipped and an
                    // error logged.
                    Logger.instance.error("DB ID should not be null!")
                }
            }
        }

        callback.onAdLoaded(dismissListener)
    }

    override fun newRewardedLoader(): RewardedLoaderBase {
        return object : RewardedLoaderBase() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: RewardedCallback,
                dbId: Long?
            ) {
                // On show, AdActivity is started with the loaded object and the event row is then
                // updated, so the row is marked shown when the activity is started, not when it
                // becomes visible.
                AdObject.load(
                    params,
                    callback,
                    adiveryCore().settings()!!
                ) { adObject ->
                    callback.onAdLoaded(object : FullscreenAd() {
                        override fun show(listener: ShowListener?) {
                            AdActivity.start(context, adObject)
                            if (dbId != null) {
                                adiveryCore().eventRecorder()?.update(
                                    eventId = dbId,
                                    isShown = true,
                                    shownAt = System.currentTimeMillis().toString()
                                )
                            } else {
                                Logger.instance.error("DB ID should not be null!")
                            }
                        }
                    })
                }
            }
        }
    }

    override fun newFullscreenLoader(): FullscreenLoaderBase {
        return object : FullscreenLoaderBase() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: FullscreenCallback,
                dbId: Long?
            ) {
                // Same flow as the rewarded loader, with an extra log line before onAdLoaded.
                AdObject.load(
                    params,
                    callback,
                    adiveryCore().settings()!!
                ) { adObject ->
                    Logger.instance.log("calling on ad loaded")
                    callback.onAdLoaded(object : FullscreenAd() {
                        override fun show(listener: ShowListener?) {
                            AdActivity.start(context, adObject)
                            if (dbId != null) {
                                adiveryCore().eventRecorder()?.update(
                                    eventId = dbId,
                                    isShown = true,
                                    shownAt = System.currentTimeMillis().toString()
                                )
                            } else {
                                Logger.instance.error("DB ID should not be null!")
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * Only the size is passed on to makeBannerLoader.
     */
    override fun newBannerLoader(
        bannerSize: BannerSize,
        onAdLoadedOrFailed: (Any?) -> Unit
    ): BannerLoaderBase {
        return makeBannerLoader(bannerSize)
    }


    /**
     * onAdLoadedOrFailed receives true once the native ad reaches the callback, or false if
     * building it throws JSONException.
     */
    override fun newNativeLoader(onAdLoadedOrFailed: (Any?) -> Unit): NativeLoaderBase {
        return object : NativeLoaderBase() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: AdiveryNativeCallback,
                dbId: Long?
            ) {
                AdObject.load(
                    params,
                    callback,
                    adiveryCore().settings()!!
                ) { adObject ->
                    if (adObject != null) {
                        loadNativeAd(context, adObject, dbId, onAdLoadedOrFailed)
                    }
                }
            }
        }
    }

    /**
     * Builds the primary ad and one ad for each extra object, attaches the extras, then reports
     * success. A JSONException from any of them reports "Internal error." instead. The callback is
     * read from adObject and cast, so it must be an AdiveryNativeCallback.
     */
    private fun loadNativeAd(
        context: Context,
        adObject: AdObject,
        dbId: Long?,
        onAdLoadedOrFailed: (Any?) -> Unit
    ) {
        try {
            val primary = nativeAd(context, adObject, dbId)
            // When extraAds is null, null is passed to setExtraAds rather than an empty list.
            val extras = adObject.extraAds()?.map { nativeAd(context, it, dbId) }
            primary.setExtraAds(extras)
            (adObject.callback() as AdiveryNativeCallback).onAdLoaded(primary)
            onAdLoadedOrFailed(true)
        } catch (e: JSONException) {
            Logger.instance.error("Failed to parse ad object", e)
            (adObject.callback() as AdiveryNativeCallback).onAdLoadFailed("Internal error.")
            onAdLoadedOrFailed(false)
        }
    }

    @Throws(JSONException::class)
    fun nativeAd(context: Context, adObject: AdObject, dbId: Long?): AdiveryNativeAd {
        val contents = adObject.content()
        val adHeadline = contents.getString("headline")
        val adCallToAction = contents.getString("call_to_action")
        val adDescription = contents.optString("description")
        val adAdvertiser = contents.optString("advertiser")
        val assets = adObject.assets()
        val adIconUrl = assets.optString("icon")
        val adImageUrl = assets.optString("image")
        return object : AdiveryNativeAd() {
            override val headline: String
                get() = adHeadline
            override val callToAction: String
                get() = adCallToAction
            override val description: String
                get() = adDescription
            override val advertiser: String
                get() = adAdvertiser
            override val icon: Drawable?
                get() = loadImage(adIconUrl)
            override val iconUrl: String
                get() = adIconUrl
            override val image: Drawable?
                get() = loadImage(adImageUrl)
            override val imageUrl: String
                get() = adImageUrl

            // The tracker records first, then the click handler runs with the captured context,
            // then the callback hears of the click.
            override fun recordClick() {
                adObject.tracker().record("click")
                adObject.clickHandler().handle(context)
                (adObject.callback() as AdiveryNativeCallback).onAdClicked()
            }

            // Every call records another impression and updates the event row again; repeated
            // calls are not filtered here.
            override fun recordImpression() {
                adObject.tracker().record("impression")
                (adObject.callback() as AdiveryNativeCallback).onAdShown()

                if (dbId != null) {
                    adiveryCore().eventRecorder()?.update(
                        eventId = dbId,
                        isShown = true,
                        shownAt = System.currentTimeMillis().toString()
                    )
                } else {
                    Logger.instance.error("DB ID should not be null!")
                }
            }
        }
    }

    /**
     * Any exception from opening or decoding is logged and turned into null; use closes the stream
     * on both paths.
     */
    private fun loadImage(imagePath: String): Drawable? {
        return try {
            AssetLoader.instance.open(imagePath).use { Drawable.createFromStream(it, null) }
        } catch (e: Exception) {
            Logger.instance.error(String.format("Failed to load image asset from path %s", imagePath), e)
            null
        }
    }

    /**
     * The container is sized explicitly from bannerSize and the AdView is built with the
     * application context. The event is marked shown as soon as the container is handed to
     * onAdLoaded.
     */
    fun makeBannerLoader(bannerSize: BannerSize): BannerLoaderBase {
        return object : BannerLoaderBase() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: AdiveryBannerCallback,
                dbId: Long?
            ) {
                AdObject.load(
                    params,
                    callback,
                    adiveryCore().settings()!!
                ) { adObject ->
                    runOnUi {
                        val container: ViewGroup = FrameLayout(context)
                        // floor drops fractional pixels: 320dp at density 2.625 is 840.0, giving
                        // 840, and a 50dp height is 131.25, giving 131.
                        val width = floor(bannerWidthPx(bannerSize.width, context)).toInt()
                        val height = floor(bannerHeightPx(bannerSize.height, context)).toInt()
                        container.addView(
                            AdView(context.applicationContext, adObject!!),
                            FrameLayout.LayoutParams(width, height)
                        )
                        callback.onAdLoaded(container)
                        if (dbId != null) {
                            adiveryCore().eventRecorder()?.update(
                                eventId = dbId,
                                isShown = true,
                                shownAt = System.currentTimeMillis().toString()
                            )
                        } else {
                            Logger.instance.error("DB ID should not be null!")
                        }
                    }
                }
            }
        }
    }

    /**
     * A supplied response is returned as-is, with no event row and no policy refresh. Otherwise a
     * row is inserted with the start time, ad unit and placement, and both the success and failure
     * paths update that same row.
     */
    override fun fetchPlacement(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        response: AdResponse?,
        count: Int
    ): AdFuture<*> {
        if (response != null) {
            return AdFuture.supplyAsync { response }
        }
        val requestStartedAt = System.currentTimeMillis()
        val eventId = adivery.eventRecorder()?.insert(
            requestStartedAt.toString(),
            adUnitId(),
            placementId,
            placementType
        )

        return requestAds(context, adivery, placementId, placementType, count)
            .thenApply { result -> handleResponse(eventId, adivery, requestStartedAt, result) }
            .exceptionally { t -> handleError(eventId, adivery, requestStartedAt, t) }
    }

    /**
     * The policy is refreshed only when this network's entry in the response carries one. With a
     * null response the stored status code is the text "null". The response time is elapsed
     * milliseconds; for example, a start at 1000 and a finish at 1450 store "450".
     */
    private fun handleResponse(eventId: Long?, adivery: AdiveryCore, requestStartedAt: Long, response: AdResponse?): AdResponse? {
        // The backoff policy comes with this network's entry in the response
        val policy = response?.networks()?.firstOrNull { it?.name() == networkName() }?.params()?.optJSONObject("policy")

        // A malformed policy throws here, before the event id is set on the response and before
        // the row is updated.
        policy?.also { parseBackoffPolicy(it) }
        response?.setEventId(eventId)
        eventId?.apply {
            adivery.eventRecorder()?.update(
                eventId = this,
                statusCode = response?.statusCode().toString(),
                responseTime = (System.currentTimeMillis() - requestStartedAt).toString()
            )
        }
        return response
    }

    @Throws(JSONException::class)
    fun parseBackoffPolicy(backoffPolicy: JSONObject) {
        placements.clear()
        placements.addAll(
            backoffPolicy.getJSONArray("placements")
                .let { placements ->
                    (0 until placements.length()).map { placements.getJSONObject(it) }
                }.map {
                    PlacementBackoff(
                        it.getString("placement_id"),
                        it.getInt("backoff"),
                        it.getBoolean("active")
                    )
                }
        )
    }

    /**
     * A status code and response time are recorded only when the cause is an AdiveryException. Any
     * other failure leaves the row without them. The original throwable is always rethrown, so
     * callers still see the failure.
     */
    private fun handleError(eventId: Long?, adivery: AdiveryCore, requestStartedAt: Long, t: Throwable): AdResponse? {
        if (t.cause is AdiveryException) {
            eventId?.apply {
                adivery.eventRecorder()?.update(
                    eventId = this,
                    statusCode = (t.cause as AdiveryException).errorCode().toString(),
                    responseTime = (System.currentTimeMillis() - requestStartedAt).toString()
                )
            }
        }
        throw t
    }

    /**
     * Raw pixel width from the current display metrics.
     */
    fun screenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * MATCH_PARENT means the full screen width in pixels; any other value is taken as dp and
     * converted.
     */
    private fun bannerWidthPx(width: Int, context: Context): Float {
        return if (width != ViewGroup.LayoutParams.MATCH_PARENT) dpToPx(width, context) else screenWidth(context)
            .toFloat()
    }

    private fun defaultBannerHeight(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // Pixels are converted to dp here: 1920px at density 3.0 is 640dp, giving 50, while 2400px
        // at 2.625 is 914dp, giving 90.
        val dpHeight = (displayMetrics.heightPixels / displayMetrics.density).toInt()
        // Screens taller than 720dp get the larger banner height
        return if (dpHeight <= 720) 50 else 90
    }

    private fun defaultBannerHeightPx(context: Context): Float {
        return dpToPx(defaultBannerHeight(context), context)
    }

    /**
     * WRAP_CONTENT selects the screen-dependent default height; any other value is taken as dp and
     * converted.
     */
    private fun bannerHeightPx(height: Int, context: Context): Float {
        return if (height != ViewGroup.LayoutParams.WRAP_CONTENT) dpToPx(height, context) else defaultBannerHeightPx(
            context
        )
    }
}
