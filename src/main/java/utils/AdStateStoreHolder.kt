package utils

import ir.tapsell.mediation.adapter.legacy.AdStateStore

/** The video elements' shared playback registry (AdStateStore on the hub), made by the first of them. */
object AdStateStoreHolder {
    var instance: AdStateStore? = null
}
