// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the client of the GASS service; u() gives its connected proxy.
package com.google.android.gms.internal.ads

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.internal.BaseGmsClient

class gt(
    context: Context,
    looper: Looper,
    callbacks: BaseGmsClient.BaseConnectionCallbacks,
    failed: BaseGmsClient.BaseOnConnectionFailedListener,
) : BaseGmsClient<kt>(context, looper, 116, callbacks, failed, null) {
    fun u(): kt = service

    override fun createServiceInterface(binder: IBinder) = kt(binder)

    override fun getServiceDescriptor() = "com.google.android.gms.gass.internal.IGassService"

    override fun getStartServiceAction() = "com.google.android.gms.gass.START"
}
