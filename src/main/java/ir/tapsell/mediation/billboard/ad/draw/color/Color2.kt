package ir.tapsell.mediation.billboard.ad.draw.color

import com.squareup.moshi.JsonClass

/**
 * A colour of an ad's page or element as an Android ARGB int. In JSON it is a colour string such
 * as "#RRGGBB" or "#AARRGGBB" (Color2JsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class Color2(val value: Int)
