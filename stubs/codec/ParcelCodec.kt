// Stands in for Google Play services' internal parcel helpers (obfuscated, not on the build) that
// app/analytics/deeplink/CallbackAdapter writes a request with.
package codec

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

object ParcelCodec {
    @JvmStatic fun writeBinder(parcel: Parcel, binder: IBinder?) = parcel.writeStrongBinder(binder)

    @JvmStatic fun writeParcelable(parcel: Parcel, value: Any?) {
        if (value is Parcelable) {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
