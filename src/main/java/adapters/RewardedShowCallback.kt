package adapters

/** The show callback of a rewarded ad: the user earns the reward before closing it. */
interface RewardedShowCallback : InterstitialShowCallback {
    fun onRewarded()
}
