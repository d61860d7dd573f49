/*
 * Reports a banner load failure with the given message and an empty list; both mode branches make
 * the same onFailed call.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import requests.AdRequestListener
import functions.Producer
import kotlin.jvm.internal.Lambda

class BannerFailedAction(
	val listener: AdRequestListener,
	val requestId: String,
	val message: String,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {

	override fun invoke() {
		when (mode) {
			0 -> listener.onFailed(requestId, message, emptyList())
			else -> listener.onFailed(requestId, message, emptyList())
		}
	}

}
