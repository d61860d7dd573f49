/*
 * Loads rewarded ads as the other formats do; a show reports through a RewardedShowCallback, which
 * also hears the reward.
 */
package adapters

import adtypes.AdEventListener2
import android.app.Activity
import requests.RewardedAdRequest

abstract class BaseRewardedAdapter : NetworkAdapter<RewardedAdRequest>(AdEventListener2.REWARDED) {
    abstract fun show(id: String, activity: Activity, callback: RewardedShowCallback)
}
