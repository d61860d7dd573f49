/*
 * Runs a small job picked by the case index. Cases 0 to 2 add value as an id to the
 * BatchCompletion target. Other cases treat target as an SDK ad id and value as a banner position.
 * The banner path stops without placing anything when no mediator or no activity is found;
 * otherwise it posts a BannerPlacementTask to the secondary executor.
 */
package ir.tapsell.mediation.billboard

import accessibility.BatchCompletion
import adtypes.AdEventListener2
import app.collections.executeOnSecondary
import lookup.Lookups
import registry.MediationContract
import functions.Producer

/** Cases 0 to 2 add [value] to an [BatchCompletion] registry; otherwise shows a banner at position [value]. */
class ShowAdTask(
    val target: Any?,
    val value: Int,
    val caseIndex: Int,
) : Producer<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0, 1, 2 -> (target as BatchCompletion).addId(value)
            else -> {
                val adType = AdEventListener2.BANNER
                val mediator = MediationContract.requireMediator("Unable to show $adType ad.")
                if (mediator != null) {
                    val sdkAdId = target as String
                    val activity = Lookups.findActivity("Unable to show $adType ad.")
                    if (activity != null) {
                        executeOnSecondary(BannerPlacementTask(activity, value, mediator, sdkAdId))
                    }
                }
            }
        }
    }
}
