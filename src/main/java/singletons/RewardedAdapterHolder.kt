package singletons

import adapters.BaseRewardedAdapter

/** The AdMob network's rewarded adapter, made once and shared by every registry built. */
object RewardedAdapterHolder {
    @JvmField
    var instance: BaseRewardedAdapter? = null
}
