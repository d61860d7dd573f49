package ir.tapsell.mediation.billboard

import formats.AdEventListener2

/**
 * rewardPages holds page tags, not pages. The reward fires only once every listed tag belongs to a
 * completed page.
 */
class AdPlacement(
    val adId: String,
    val adType: AdEventListener2,
    val pages: ArrayList<AdPage>,
    val rewardPages: List<String>,
    val completionPages: List<AdPage>
)
