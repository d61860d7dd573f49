// Stands in for the base binder proxy of Google Play services' ad loading (play-services-ads internals,
// not served), known to ads/loader/AdLoaderHelper by this name: it starts a call's parcel with the
// interface token and makes the call.
package binder

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class ProxyBase(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainParcel(): Parcel = Parcel.obtain().also { it.writeInterfaceToken(descriptor) }

    fun transact(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
        }
        return reply
    }
}
