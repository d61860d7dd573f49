package ir.tapsell.mediation.billboard

/**
 * The single-ad answer of a billboard load (app.compat.MultiTypeWrapper.loadAds, kind 2): the one
 * loaded ad goes on to [onLoaded] as a list of one, as a batched load's ads do.
 */
class U0_2(
    val onLoaded: (List<AdPlacement>) -> Unit,
    val kind: Int,
) : (AdPlacement) -> Unit {
    override fun invoke(placement: AdPlacement) {
        onLoaded(listOf(placement))
    }
}
