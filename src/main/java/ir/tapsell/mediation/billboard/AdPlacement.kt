/*
 * Groups an ad id with its pages, the page tags needing completion before a reward, and its
 * callbacks.
 */
package ir.tapsell.mediation.billboard

import adtypes.AdEventListener2
import ir.tapsell.mediation.billboard.ad.callback.Callback

class AdPlacement(
    val adId: String,
    val adType: AdEventListener2,
    val pages: List<AdPage>,
    val rewardPages: List<String>,
    val callbacks: List<Callback>
)
