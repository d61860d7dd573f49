package ir.tapsell.mediation.billboard.ad.load

import app.mediation2.AdSize
import com.squareup.moshi.JsonClass

/**
 * A request for one billboard ad in a zone; the JSON "type" picks the kind (JsonConfigLambda).
 * Moshi finds AdRequest_XJsonAdapter from each nested class name.
 */
sealed class AdRequest(val zoneId: String) {

    @JsonClass(generateAdapter = true)
    class Banner(zoneId: String, val bannerSize: AdSize) : AdRequest(zoneId)

    @JsonClass(generateAdapter = true)
    class Interstitial(zoneId: String) : AdRequest(zoneId)

    @JsonClass(generateAdapter = true)
    class Native(zoneId: String) : AdRequest(zoneId)

    @JsonClass(generateAdapter = true)
    class PreRoll(zoneId: String) : AdRequest(zoneId)

    @JsonClass(generateAdapter = true)
    class Rewarded(zoneId: String) : AdRequest(zoneId)
}
