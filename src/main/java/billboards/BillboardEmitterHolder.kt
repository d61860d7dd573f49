package billboards

import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter

/** The legacy adapter's sender of native-ad events, made by the first native request. */
object BillboardEmitterHolder {
    @JvmField
    var instance: BillboardEventEmitter? = null
}
