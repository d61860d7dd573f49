package io.sentry

import app.callback.CallbackDispatcher
import app.collections.executeOnPrimary
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * The AdMob adapter's paid-event listener (ad/bridge/DispatchLambda builds it for a shown ad, and
 * knows it by this name): each paid event of the ad goes, with the ad's callback holder
 * [adCallback], to CallbackDispatcher kind 11 (the revenue report) on the primary thread.
 */
class a2_2(@JvmField val adCallback: Any?) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        executeOnPrimary(CallbackDispatcher(this, 11, value))
    }
}
