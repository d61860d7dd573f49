/*
 * Loads, shows and destroys Legacy banners for mediation. load maps the requested size to a
 * TapsellBannerType and posts one BannerViewCreator per id on the secondary executor. show and
 * destroy only act on views already stored under an id in bannerViews, and throw
 * AdNotFoundException when none is there.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import ad.bridge.DispatchLambda
import adapters.BaseBannerAdapter
import adapters.AdAction
import adapters.AdResultListener
import android.app.Activity
import android.content.Context
import app.collections.AdEntryLookup
import app.collections.executeOnSecondary
import requests.AdRequestListener
import app.mediation2.AdSize
import app.mediation2.BannerAdRequest
import app.tasks3.BackgroundTask
import ads.core.ResultObserver
import views.FrameContainer
import ir.tapsell.mediation.adapter.admob.FlagToggleAction
import ir.tapsell.mediation.adapter.admob.ViewClearAction
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.sdk.bannerads.TapsellBannerType
import ir.tapsell.sdk.bannerads.TapsellBannerView

class BannerAdapter(
	val context: Context
) : BaseBannerAdapter() {

	/**
	 * Views and containers are keyed by ad id; show needs a view under the id, and
	 * destroy removes from both maps.
	 */
	val bannerViews = LinkedHashMap<String, TapsellBannerView>()
	val adListeners = LinkedHashMap<String, FrameContainer>()
	val requestCallbacks = LinkedHashMap<String, Any>()
	val pendingRequests = LinkedHashMap<String, Any>()

	override fun load(
		request: BannerAdRequest,
		activity: Activity?,
		callback: AdRequestListener
	) {

		val adIds = request.ids
		// Only four sizes map to a Tapsell type, and any other size yields null.
		val adSize = when (request.bannerSize) {
			AdSize.BANNER_320_50 -> TapsellBannerType.BANNER_320x50
			AdSize.BANNER_300_250 -> TapsellBannerType.BANNER_300x250
			AdSize.BANNER_320_100 -> TapsellBannerType.BANNER_320x100
			AdSize.BANNER_250_250 -> TapsellBannerType.BANNER_250x250
			else -> null
		}
		// With a known size, each id gets its own creator, so three ids post three independent
		// tasks. With null, onFailed runs at once for every id with the same message and an empty
		// list.
		adSize?.let { adSizeNonNull ->
			adIds.forEach { id ->
				executeOnSecondary(BannerViewCreator(activity, this, adSizeNonNull, request, callback, id))
			}
		} ?: adIds.forEach { id ->
			callback.onFailed(id, "Banner size not supported.", emptyList())
		}
	}

	override fun show(
		id: String,
		frameContainer: FrameContainer,
		activity: Activity,
		callback: AdResultListener
	) {
		// A missing view throws AdNotFoundException; otherwise the container is recorded first so
		// destroy can clear it later.
		bannerViews[id]?.let { adView ->
			adListeners[id] = frameContainer
			// Both lookups use the show id, and the casts adapt FlagToggleAction to the
			// one-argument function that observeWith takes.
			ResultObserver.observeWith(AdEntryLookup.find(id, requestCallbacks), FlagToggleAction(callback, 2) as (Any?) -> Unit)
			ResultObserver.observeWith(AdEntryLookup.find(id, pendingRequests), FlagToggleAction(callback, 3) as (Any?) -> Unit)
			executeOnSecondary(DispatchLambda(this, 11, adView, frameContainer))
		} ?: throw AdNotFoundException(AdNetwork.Name.Legacy, type, id)
	}

	/**
	 * A missing view throws with the DESTROY action before adListeners is touched. The container
	 * is cleared only if show recorded one.
	 */
	override fun destroy(id: String) {
		bannerViews.remove(id)?.let { oldAdView ->
			executeOnSecondary(BackgroundTask(oldAdView, 18))
		} ?: throw AdNotFoundException(AdNetwork.Name.Legacy, type, id, AdAction.DESTROY)
		adListeners.remove(id)?.let { oldFrameContainer ->
			executeOnSecondary(ViewClearAction(oldFrameContainer, 1))
		}
	}
}
