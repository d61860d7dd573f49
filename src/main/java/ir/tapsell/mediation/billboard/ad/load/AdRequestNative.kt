package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonClass
import request.AdRequest

/**
 * Moshi finds AdRequest_NativeJsonAdapter from this name; rename both together.
 */
@JsonClass(generateAdapter = true)
class `AdRequest$Native`(zoneId:String):AdRequest(zoneId)
