package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonClass

/**
 * Visibility to landscape/portrait
 * @property portrait it supports portrait
 * @property landscape it supports landscape
 */
@JsonClass(generateAdapter = true)
data class Visibility(
    val portrait: Boolean,
    val landscape: Boolean,
)
