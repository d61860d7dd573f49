package providers

import mediation.InfoAdapter

/** What the AdMob network's adapters know of the mediator, made once and shared by all four. */
object AdmobSupportHolder {
    @JvmField
    var instance: InfoAdapter? = null
}
