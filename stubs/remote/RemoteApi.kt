// Stands in for Google Play services' internal binder client plumbing (obfuscated, not on the
// build): the API, its request, its client and service proxy, and the binder callback that
// completes a task, as app/analytics/deeplink/CallbackAdapter sends a request with them.
package remote

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource

class RemoteApi

class RemoteRequest

open class RemoteProxy {
    fun obtainData(): Parcel = Parcel.obtain()
    open fun transact(data: Parcel, code: Int) { data.recycle() }
}

open class RemoteClient(private val service: RemoteProxy) {
    fun getService(): Any? = service
}

class TaskResultCallback(@JvmField val kind: Int, @JvmField val source: TaskCompletionSource<Any?>?) : Binder()
