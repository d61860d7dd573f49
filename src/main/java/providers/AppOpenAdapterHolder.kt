package providers

import adapters.BaseAppOpenAdapter

/** The AdMob network's app-open adapter, made once and shared by every registry built. */
object AppOpenAdapterHolder {
    @JvmField
    var instance: BaseAppOpenAdapter? = null
}
