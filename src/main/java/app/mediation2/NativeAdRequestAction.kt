/*
 * Starts a native ad request for a zone, capping the number of ads at a limit read from the
 * component registry.
 */
package app.mediation2

import android.app.Activity
import android.util.Log
import adtypes.AdEventListener2
import app.storage.ComponentRegistry
import ir.tapsell.mediation.FetchCallback
import ir.tapsell.mediation.PromiseHolder

internal class NativeAdRequestAction(
    private val manager: FetchCallback,
    private val zoneId: String,
    private val activity: Activity?,
    private val fillListener: PromiseHolder,
    private val maxAds: Int
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is not used; the request starts on every call.
     */
    override fun invoke(result: Boolean) {
        (manager.state as AdRequestManager).let {
            val maxCapacity =
                (manager.dependency as ComponentRegistry).getInt(5, "maxAllowedJointNativeRequests")

            var adCount = maxAds
            // For example, asking for 8 ads with a cap of 5 logs an error and requests 5, while
            // asking for 3 requests 3. There is no lower bound, so zero or a negative count passes
            // through unchanged.
            if (adCount > maxCapacity) {
                Log.e(
                    "Tapsell",
                    "Requested number of ads exceeds the maximum of $maxCapacity. The maximum will be used."
                )

                adCount = maxCapacity
            }

            it.startRequest(
                NativeRequest(
                    AdEventListener2.NATIVE, zoneId
                ), activity, fillListener, adCount
            )
        }
    }
}
