// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the request parcel (version, package name, signal id) sent to
// the GASS service.
package com.google.android.gms.internal.ads

import android.os.Parcel
import android.os.Parcelable

class ht(private val version: Int, private val packageName: String?, private val id: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeString(packageName)
        dest.writeString(id)
    }
}
