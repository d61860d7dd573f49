package ir.tapsell.mediation.adapter.legacy.adaptation

import adapters.AdShowCallback
import adapters.InterstitialShowCallback
import completion.CompletionState
import app.collections.executeOnPrimary
import functions.Producer
import kotlin.jvm.internal.Lambda

/**
 * Reports a full-screen ad event; [mode] selects clicked (0), opened (1),
 * closed (2) or a deferred close report (any other value).
 */
class AdEventAction(
	val listener: AdShowCallback,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {


	/**
	 * Mode 2 casts, and throws ClassCastException unless listener is an InterstitialShowCallback.
	 */
	override fun invoke() {
		when (mode) {
			0 -> listener.reportAdClicked()
			1 -> listener.reportAdOpened()
			2 -> (listener as InterstitialShowCallback).reportClosed(CompletionState.UNKNOWN)
			else -> {
				// Any other mode reposts itself as mode 2, so the close is reported one
				// primary-executor turn later.
				executeOnPrimary(AdEventAction(listener, 2))
			}
		}
	}


}
