package requests

import adtypes.AdEventListener2
import ir.tapsell.mediation.adnetwork.AdOptions

/** A native request carries the zone's native options from the waterfall. */
class NativeAdRequest(ids: List<String>, zoneId: String, val options: AdOptions.Native?) :
    AdNetworkRequest(ids, AdEventListener2.NATIVE, zoneId)
