package android.support.v4.media.session

import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdapter

/**
 * The legacy adapter's shared native adapter (the name LegacyComponent knows this slot by): made
 * on first use, then the same instance for every reader.
 */
object b_2 {
    @JvmField
    var a: NativeAdapter? = null
}
