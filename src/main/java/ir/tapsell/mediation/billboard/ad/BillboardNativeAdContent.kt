package ir.tapsell.mediation.billboard.ad

import Rb.t_2

/**
 * Only adId is required; every other field may be null.
 */
@t_2(generateAdapter = true)
internal data class BillboardNativeAdContent(
    val adId: String,
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val callToActionText: String?,
    val imageUrl: String?,
)
