package ir.tapsell.mediation.billboard.ad

import Rb.t_2

/**
 * Both fields are required; content holds the nested ad fields.
 */
@t_2(generateAdapter = true)
internal data class BillboardNativeAdShowInfo(
    val mediationAdId: String,
    val content: BillboardNativeAdContent
)
