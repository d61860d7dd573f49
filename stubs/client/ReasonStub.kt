// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// app/ads/AdDispatcher by this name: the binder side of a mute reason (asInterface: the reason a binder carries).
package client

import android.os.IBinder

object ReasonStub {
    @JvmStatic
    fun asInterface(binder: IBinder?): RemoteReason? =
        binder?.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason") as? RemoteReason
}
