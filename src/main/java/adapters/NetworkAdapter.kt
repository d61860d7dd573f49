package adapters

import adtypes.AdEventListener2
import android.app.Activity
import requests.AdNetworkRequest
import requests.AdRequestListener

/**
 * An ad network's adapter for one ad [type]: the mediator asks it to load ads for the ids of a
 * request, and each id is answered through the listener, filled or failed.
 */
abstract class NetworkAdapter<R : AdNetworkRequest>(val type: AdEventListener2) {
    abstract fun load(request: R, activity: Activity?, callback: AdRequestListener)
}
