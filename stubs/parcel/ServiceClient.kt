// Stands in for Google Play services' internal binder client plumbing (obfuscated, not on the
// build): a client, its service proxy, the binder callback that completes a task and the parcel
// helper, as app/analytics/deeplink/CallbackAdapter sends a request with them.
package parcel

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource

open class ServiceProxy {
    fun obtainData(): Parcel = Parcel.obtain()
    open fun transact(data: Parcel, code: Int) { data.recycle() }
}

open class ServiceClient(private val service: ServiceProxy) {
    fun getService(): Any? = service
}

class ResultCallbackStub(@JvmField val kind: Int, @JvmField val source: TaskCompletionSource<Any?>?) : Binder()

object ParcelUtils {
    @JvmStatic fun writeBinder(parcel: Parcel, binder: IBinder?) = parcel.writeStrongBinder(binder)
}
