package ir.tapsell.mediation.billboard

import holders.CallbackBundle
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import kotlin.jvm.internal.Ref
import loading.PlacementLoader

/**
 * The success side of a billboard ad load (app.compat.MultiTypeWrapper.loadAds, kind 0): each
 * loaded ad is kept in the [loader]'s ad store under its ad id, then fills the next waiting
 * request id; ads beyond the ids are not kept, and ids the server sent no ad for fail with
 * "No fill".
 */
class x1(
    val kind: Int,
    val pendingCount: Ref.IntRef,
    val bundle: CallbackBundle,
    val loader: PlacementLoader,
    val request: AdRequest,
) : (List<AdPlacement>) -> Unit {
    override fun invoke(placements: List<AdPlacement>) {
        for (placement in placements) {
            if (bundle.ids.isEmpty()) break
            loader.placements.placements[placement.adId] = placement
            bundle.fill(placement.adId)
            pendingCount.element--
        }
        if (pendingCount.element > 0) {
            pendingCount.element = 0
            bundle.failRemaining("No fill")
        }
    }
}
