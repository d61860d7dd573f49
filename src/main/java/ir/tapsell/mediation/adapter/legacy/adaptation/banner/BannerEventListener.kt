/*
 * Converts one banner view's events into actions posted on the primary executor. A fill goes to
 * MediationTask with the adapter and view. No network and no ad go to BannerNoAdAction, errors go
 * to BannerFailedAction, and clicks go to CallbackDispatcher with the request id.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import app.callback.CallbackDispatcher
import app.collections.executeOnPrimary
import app.mediation.MediationTask
import requests.AdRequestListener
import ir.tapsell.sdk.bannerads.TapsellBannerView
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener

class BannerEventListener(
	private val listener: AdRequestListener,
	private val mediationRequestId: String,
	private val adapter: BannerAdapter,
	private val view: TapsellBannerView
) : TapsellBannerViewEventListener {

	override fun onRequestFilled() {
		executeOnPrimary(
			MediationTask(
				12,
				adapter,
				view,
				mediationRequestId,
				listener
			)
		)
	}

	override fun onNoNetwork() {
		executeOnPrimary(BannerNoAdAction(listener, mediationRequestId, 1))
	}

	override fun onNoAdAvailable() {
		executeOnPrimary(BannerNoAdAction(listener, mediationRequestId, 0))
	}

	override fun onError(message: String) {
		executeOnPrimary(BannerFailedAction(listener, mediationRequestId, message, 0))
	}

	/**
	 * Hiding the banner reports nothing to the listener.
	 */
	override fun onHideBannerView() {
	}

	override fun onAdClicked() {
		executeOnPrimary(CallbackDispatcher(adapter, 14, mediationRequestId))
	}
}
