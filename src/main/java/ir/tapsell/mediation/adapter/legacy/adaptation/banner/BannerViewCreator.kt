/*
 * Runs one deferred action: it either builds and loads a banner view for a request, or logs a
 * billboard webview click and passes its intent data to a bridge's click handler. Both public
 * constructors fill the same seven slots, so a slot's type depends on mode, and invoke casts each
 * slot to the type its mode expects. Reading a slot under the wrong mode throws
 * ClassCastException.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import android.app.Activity
import logging.Log2
import requests.AdRequestListener
import app.mediation2.BannerAdRequest
import environment.Environment
import ir.tapsell.mediation.billboard.IntentData
import ir.tapsell.mediation.billboard.JsBridge
import ir.tapsell.mediation.billboard.JsBridge2
import ir.tapsell.mediation.billboard.Named
import ir.tapsell.sdk.bannerads.TapsellBannerType
import ir.tapsell.sdk.bannerads.TapsellBannerView
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.models.platform.PlatformHelper
import functions.Producer
import kotlin.jvm.internal.Lambda

/**
 * Mode 0 creates and loads a banner view; modes 1 and 2 report a billboard
 * webview click to a [JsBridge] or [JsBridge2]. The slots hold the values of
 * the active mode.
 */
class BannerViewCreator private constructor(
	private val mode: Int,
	private val actionType: String,
	private val activityOrUri: Any?,
	private val owner: Any?,
	private val bannerTypeOrIntentField: Any?,
	private val requestOrIntentField: Any?,
	private val callbackOrIntentField: Any?
) : Lambda<Any?>(0), Producer<Unit> {

	/**
	 * In banner mode, the ad id that BannerAdapter.load passes as its last argument lands in
	 * actionType and becomes the listener's mediation request id.
	 */
	constructor(
		activity: Activity?,
		adapter: BannerAdapter,
		bannerType: TapsellBannerType,
		request: BannerAdRequest,
		callback: AdRequestListener,
		actionType: String
	) : this(0, actionType, activity, adapter, bannerType, request, callback)

	/**
	 * In click mode, mode 1 expects a JsBridge owner and any other value expects a JsBridge2.
	 */
	constructor(
		actionType: String,
		uri: String?,
		bridge: Named,
		firstExtra: String?,
		secondExtra: String?,
		thirdExtra: String?,
		mode: Int
	) : this(mode, actionType, uri, bridge, firstExtra, secondExtra, thirdExtra)

	override fun invoke() {
		when (mode) {
			0 -> {
				val bannerType = bannerTypeOrIntentField as TapsellBannerType
				val request = requestOrIntentField as BannerAdRequest
				val adapter = owner as BannerAdapter
				// A null activity falls back to the adapter's context for the view, and to the
				// view's own context for loadAd.
				val activity = activityOrUri as Activity?
				val newView = TapsellBannerView(
					activity ?: adapter.context,
					bannerType,
					request.zoneId
				)
				// The listener is attached before loadAd is called, so the load's outcome has a
				// BannerEventListener to report to.
				newView.setEventListener(
					BannerEventListener(
						callbackOrIntentField as AdRequestListener,
						actionType,
						adapter,
						newView
					)
				)
				newView.loadAd(
					activity ?: newView.context,
					request.zoneId,
					SdkPlatformEnum.MEDIATION,
					PlatformHelper.getInstance().apply {
						// The platform name from Environment is set on the instance from
						// getInstance before platform is read back.
						setPlatform(Environment.platform.name)
					}.platform,
					bannerType
				)
			}
			1 -> {
				// The uri and the second extra are cast as non-null Strings here, while the first
				// and third extras may be null.
				val uri = activityOrUri as String
				Log2.logger.info(
					"Billboard",
					"Webview ad was clicked.",
					"ActionType" to actionType,
					"URI" to uri
				)
				(owner as JsBridge).clickHandler.invoke(
					IntentData(
						actionType,
						uri,
						bannerTypeOrIntentField as String?,
						requestOrIntentField as String,
						callbackOrIntentField as String?
					)
				)
			}
			else -> {
				// This branch repeats mode 1 exactly, except that the owner is cast to JsBridge2.
				val uri = activityOrUri as String
				Log2.logger.info(
					"Billboard",
					"Webview ad was clicked.",
					"ActionType" to actionType,
					"URI" to uri
				)
				(owner as JsBridge2).clickHandler.invoke(
					IntentData(
						actionType,
						uri,
						bannerTypeOrIntentField as String?,
						requestOrIntentField as String,
						callbackOrIntentField as String?
					)
				)
			}
		}
	}
}
