/*
 * Producer that, by its action code, calls onRewarded directly for 0 or 1, reposts itself with
 * code 1 to the primary thread for 2, and otherwise reports a not-found show failure.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.RewardedShowCallback
import app.collections.executeOnPrimary
import functions.Producer

class AdmobCallbackAction(
    val callback: RewardedShowCallback,
    val action: Int
) : Producer<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                callback.onRewarded()
            }

            1 -> {
                callback.onRewarded()
            }

            2 -> {
                val callbackAction = AdmobCallbackAction(callback, 1)
                executeOnPrimary(callbackAction)
            }

            else -> {
                callback.onAdShowFailed("Internal Error: No ad was found with the provided id.")
            }
        }
    }
}
