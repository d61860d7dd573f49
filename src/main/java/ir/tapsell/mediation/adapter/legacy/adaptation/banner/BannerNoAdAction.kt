/*
 * Reports a failed banner request with a fixed message: mode 0 says no ad is available, and any
 * other mode says no connection.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import requests.AdRequestListener
import functions.Producer
import kotlin.jvm.internal.Lambda

class BannerNoAdAction(
	val listener: AdRequestListener,
	val requestId: String,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {

	override fun invoke() {
		when (mode) {
			0 -> listener.onFailed(requestId, "No ad available", emptyList())
			else -> listener.onFailed(requestId, "No connection.", emptyList())
		}
	}
}
