/*
 * Holds one native billboard ad's content: only adId is required, and every display field may be
 * null.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BillboardNativeAdContent(
    val adId: String,
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val callToActionText: String?,
    val imageUrl: String?,
)
