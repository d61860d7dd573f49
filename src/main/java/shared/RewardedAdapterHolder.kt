package shared

import adapters.BaseRewardedAdapter

/** The legacy network's rewarded adapter, made once and shared by every registry built. */
object RewardedAdapterHolder {
    @JvmField
    var instance: BaseRewardedAdapter? = null
}
