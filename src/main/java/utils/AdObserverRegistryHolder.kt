package utils

import ir.tapsell.mediation.billboard.AdObserverRegistry

/** The icons' shared per-ad registry, made by the first icon element. */
object AdObserverRegistryHolder {
    var instance: AdObserverRegistry? = null
}
