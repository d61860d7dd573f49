package providers

import adapters.BaseBannerAdapter

/** The AdMob network's banner adapter, made once and shared by every registry built. */
object BannerAdapterHolder {
    @JvmField
    var instance: BaseBannerAdapter? = null
}
