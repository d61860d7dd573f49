package ir.tapsell.mediation.adapter.legacy.adaptation

import adapters.AdListener
import adapters.FullScreenAdListener
import adresult.CompletionState
import app.collections.executeOnPrimary
import app.storage.AdEventReceiver
import functions.Producer
import kotlin.jvm.internal.Lambda

/**
 * Reports a full-screen ad event; [mode] selects clicked (0), opened (1),
 * closed (2) or a deferred close report (any other value).
 */
class AdEventAction(
	val listener: AdListener,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {


	/**
	 * The casts throw ClassCastException if listener lacks the interface the chosen mode needs.
	 */
	override fun invoke() {
		when (mode) {
			0 -> (listener as AdEventReceiver).reportAdClicked()
			1 -> (listener as AdEventReceiver).reportAdOpened()
			2 -> (listener as FullScreenAdListener).reportClosed(CompletionState.UNKNOWN)
			else -> {
				// Any other mode reposts itself as mode 2, so the close is reported one
				// primary-executor turn later.
				executeOnPrimary(AdEventAction(listener, 2))
			}
		}
	}


}
