package instances

import adapters.BaseInterstitialAdapter

/** The AdMob network's interstitial adapter, made once and shared by every registry built. */
object InterstitialAdapterHolder {
    @JvmField
    var instance: BaseInterstitialAdapter? = null
}
