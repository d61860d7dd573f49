/*
 * Forwards Tapsell show events to the AdShowCallback by posting an action on the primary executor
 * for each one. Open and click use AdEventAction with modes 1 and 0, close and error go through
 * CallbackDispatcher, and rewards go through ConsentStatusAction. Close and reward also pass the
 * shared state.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

import adapters.AdShowCallback
import app.callback.CallbackDispatcher
import app.collections.executeOnPrimary
import ir.tapsell.mediation.ConsentStatusAction
import ir.tapsell.sdk.TapsellAdShowListener

class FullScreenAdShowListener(
	private val listener: AdShowCallback,
	private val state: AdProviderState
) : TapsellAdShowListener() {

	override fun onOpened() {
		executeOnPrimary(
			AdEventAction(
				listener,
				1
			)
		)
	}

	override fun onClosed() {
		executeOnPrimary(
			CallbackDispatcher(
				listener,
				12,
				state,
				false
			)
		)
	}

	override fun onError(message: String) {
		executeOnPrimary(
			CallbackDispatcher(
				listener,
				13,
				message
			)
		)
	}

	override fun onAdClicked() {
		executeOnPrimary(
			AdEventAction(
				listener,
				0
			)
		)
	}

	override fun onRewarded(completed: Boolean) {
		executeOnPrimary(
			ConsentStatusAction(
				listener,
				completed,
				state
			)
		)
	}
}
