package emitters

import ir.tapsell.mediation.billboard.ReactEmitter

/** The legacy adapter's emitter to JavaScript; RNLegacy gives it the React context. */
object ReactEmitterHolder {
    @JvmField
    var instance: ReactEmitter? = null
}
