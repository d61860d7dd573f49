/*
 * Loads app-open ads as any NetworkAdapter does, then shows a loaded id and reports its close.
 */
package adapters

import adtypes.AdEventListener2
import android.app.Activity
import requests.AppOpenAdRequest

abstract class BaseAppOpenAdapter : NetworkAdapter<AppOpenAdRequest>(AdEventListener2.APP_OPEN) {
    abstract fun show(id: String, activity: Activity, callback: InterstitialShowCallback)
}
