// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; parcel helpers: c writes a parcelable, a reads one back.
package com.google.android.gms.internal.ads

import android.os.Parcel
import android.os.Parcelable

object k5_2 {
    @JvmStatic fun c(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Parcelable? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel) as Parcelable?
}
