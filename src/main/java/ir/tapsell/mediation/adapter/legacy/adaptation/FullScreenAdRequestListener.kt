/*
 * Turns Tapsell full-screen request callbacks into mediation tasks posted with executeOnPrimary,
 * each carrying the shared state, the listener and the mediation request id.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

import app.collections.executeOnPrimary
import app.mediation.MediationTask
import requests.AdRequestListener
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.sdk.TapsellAdRequestListener

class FullScreenAdRequestListener(
	private val state: AdProviderState,
	private val listener: AdRequestListener,
	private val mediationRequestId: String,
	private val zoneId: String
) : TapsellAdRequestListener() {

	override fun onError(message: String?) {
		// The message may be null and is passed through unchanged with code 11.
		executeOnPrimary(
			MediationTask(
				11,
				state,
				listener,
				mediationRequestId,
				message
			)
		)
	}

	/**
	 * Only this path passes the zone id, along with the possibly null ad id.
	 */
	override fun onAdAvailable(adId: String?) {
		executeOnPrimary(
			MediationAdTask(
				adId, state, listener, mediationRequestId, zoneId
			)
		)
	}

}
