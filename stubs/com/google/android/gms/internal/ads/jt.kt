// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the GASS service's reply parcel: the parsed message b or its raw
// bytes c; zzb() checks that one of them is there.
package com.google.android.gms.internal.ads

import android.os.Parcel
import android.os.Parcelable

class jt(@JvmField var b: a4_2?, @JvmField var c: ByteArray?) : Parcelable {
    fun zzb() {
        check(b != null || c != null) { "Invalid reply" }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(c ?: b?.bytes)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<jt> {
            override fun createFromParcel(source: Parcel) = jt(null, source.createByteArray())
            override fun newArray(size: Int) = arrayOfNulls<jt>(size)
        }
    }
}
