package singletons

import adapters.BaseInterstitialAdapter

/** The legacy network's interstitial adapter, made once and shared by every registry built. */
object InterstitialHolder {
    @JvmField
    var instance: BaseInterstitialAdapter? = null
}
