package banners

import adapters.BaseBannerAdapter

/** The legacy network's banner adapter, made once and shared by every registry built. */
object BannerHolder {
    @JvmField
    var instance: BaseBannerAdapter? = null
}
