package ir.tapsell.mediation

import functions.Producer
import logging.Log2
import mediator.Mediator

/**
 * Tells [mediator] of an event of the ad [adId], run on the primary executor; [kind] names the
 * event (10: from an ad's show listener, BillboardTask case 13). The Mediator keeps no per-ad
 * listeners, so the event goes to its log with the ad's id.
 */
internal class AdEventNotifier(val mediator: Mediator, val adId: String, val kind: Int) : Producer<Unit> {
    override fun invoke() {
        Log2.debug("Mediator", "Ad event was received", "Id" to adId, "Kind" to kind)
    }
}
