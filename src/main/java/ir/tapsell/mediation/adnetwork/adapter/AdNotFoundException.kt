/*
 * Defines the error for an ad stage, show by default, that requests an ad id with no matching ad;
 * its message names the network, type, stage and id.
 */
package ir.tapsell.mediation.adnetwork.adapter

import adapters.AdAction
import adtypes.AdEventListener2
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.adnetwork.AdNetwork

open class AdNotFoundException @JvmOverloads constructor(
    adNetwork: AdNetwork.Name,
    type: AdEventListener2,
    adId: String,
    stage: AdAction = AdAction.SHOW
) : TapsellException("$adNetwork $type ad $stage was requested, but no ad was found with the provided id: $adId.")
