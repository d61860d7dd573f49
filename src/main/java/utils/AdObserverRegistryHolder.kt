package utils

import ir.tapsell.mediation.billboard.AdObserverRegistry

/** The per-ad registry the icons and webview elements share, made by the first of them. */
object AdObserverRegistryHolder {
    var instance: AdObserverRegistry? = null
}
