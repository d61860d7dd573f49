package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonClass
import app.mediation2.AdSize
import request.AdRequest

/**
 * Moshi finds AdRequest_BannerJsonAdapter from this class name, with '$' becoming '_'; rename both
 * together.
 */
@JsonClass(generateAdapter = true)
class `AdRequest$Banner`(zoneId:String, val bannerSize: AdSize):AdRequest(zoneId)
