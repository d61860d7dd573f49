/*
 * Runs one ad dispatch step as a Producer: code 0 tracks an impression for adId on target, and any
 * other code hands that tracking to executeOnSecondary.
 */
package ir.tapsell.mediation.billboard

import app.ads.AdDispatcher
import app.collections.executeOnSecondary
import functions.Producer

class AdStateAction(
    val target: AdDispatcher,
    val adId: String,
    val actionType: Int
) : Producer<Unit> {
    override operator fun invoke() {
        when (actionType) {
            0 -> AdDispatcher.trackImpression(target, adId)
            // Posts itself again as action 0
            else -> executeOnSecondary(AdStateAction(target, adId, 0))
        }
    }
}
