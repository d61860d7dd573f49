package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonClass
import request.AdRequest

/**
 * Moshi finds AdRequest_RewardedJsonAdapter from this name; rename both together.
 */
@JsonClass(generateAdapter = true)
class `AdRequest$Rewarded`(zoneId: String):AdRequest(zoneId)
