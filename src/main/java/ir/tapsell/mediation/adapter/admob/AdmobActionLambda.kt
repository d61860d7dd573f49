/*
 * Callable that, by its action code, casts listenerHolder.c and calls onAdOpened for 0, onAdFailed
 * with Status.UNKNOWN for 1, or onAdClosed for any other value.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.AdNetworkTarget
import com.google.ads.mediation.d_2
import results.Status
import storage.Storage

class AdmobActionLambda(
    val listenerHolder: d_2,
    val action: Int
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> (listenerHolder.c as Storage).onAdOpened()
            // Only code 1 casts to AdNetworkTarget; the other codes need listenerHolder.c to be a
            // Storage, or the cast throws ClassCastException.
            1 -> (listenerHolder.c as AdNetworkTarget)
                .onAdFailed(Status.UNKNOWN)

            else -> (listenerHolder.c as Storage).onAdClosed()
        }
    }
}
