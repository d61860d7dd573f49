/*
 * Loads interstitial ads per request like every NetworkAdapter; showing a loaded id over the
 * activity reports through an InterstitialShowCallback.
 */
package adapters

import adtypes.AdEventListener2
import android.app.Activity
import requests.InterstitialAdRequest

abstract class BaseInterstitialAdapter : NetworkAdapter<InterstitialAdRequest>(AdEventListener2.INTERSTITIAL) {
    abstract fun show(id: String, activity: Activity, callback: InterstitialShowCallback)
}
