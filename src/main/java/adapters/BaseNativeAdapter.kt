package adapters

import adtypes.AdEventListener2
import android.app.Activity
import requests.NativeAdRequest

/**
 * A native ad is drawn by the app: [show] hands it to [viewBinder], the app's binder of its
 * views, and it stays until it is destroyed.
 */
abstract class BaseNativeAdapter : NetworkAdapter<NativeAdRequest>(AdEventListener2.NATIVE) {
    abstract fun show(id: String, viewBinder: Any?, activity: Activity, callback: AdResultListener)

    abstract fun destroy(id: String)
}
