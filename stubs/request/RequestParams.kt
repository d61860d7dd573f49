// Stands in for Google Play services' internal request parameters (obfuscated, not on the build)
// that app/analytics/deeplink/CallbackAdapter writes into a binder call.
package request

import android.os.Parcel

open class RequestParams {
    open fun writeToParcel(parcel: Parcel, flags: Int) {}
}
