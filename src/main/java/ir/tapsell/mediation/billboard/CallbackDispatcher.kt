/*
 * Dispatches one ad event to the callbacks registered for it, with index choosing the event kind
 * when the instance is built. invoke casts its argument to an id string, or to a ClickedAdInfo or
 * FailedAdInfo, and looks up that id in the matching callback map. An id with no entry runs
 * nothing. Index 0 instead tears down all state kept for the id.
 */
package ir.tapsell.mediation.billboard

import com.google.android.gms.internal.ads.Y7_2

class CallbackDispatcher(
    val callbacks: Y7_2,
    val index : Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Indexes 1 to 6 read their map without removing the entry, so the same callbacks run
        // again on each later event. Any index outside 0 to 6 falls to the show-failure branch.
        when (index) {
            // Runs the destroy callbacks for adId once, then drops every map entry for that id. Any
            // later dispatch for the id finds nothing to run.
            0 -> {
                // A null or non-string argument makes the cast throw before any map is touched.
                val adId = p1 as String
                callbacks.destroyCallbacks.remove(adId)?.forEach { it.invoke() }
                callbacks.resumeCallbacks.remove(adId)
                callbacks.clickCallbacks.remove(adId)
                callbacks.pauseCallbacks.remove(adId)
                callbacks.rewardCallbacks.remove(adId)
                callbacks.pageDismissCallbacks.remove(adId)
                callbacks.showFailureCallbacks.remove(adId)
                callbacks.pagePauseCallbacks.remove(adId)
                callbacks.pageResumeCallbacks.remove(adId)
                callbacks.dismissCallbacks.remove(adId)
            }

            1 -> {
                val reqId = p1 as String
                val callbacks = callbacks.resumeCallbacks.get(reqId)
                callbacks?.forEach { it.invoke() }
            }

            2 -> {
                val clickAdInfo = p1 as ClickedAdInfo
                callbacks.clickCallbacks.get(clickAdInfo.adId)?.forEach { it.invoke(clickAdInfo) }
            }

            3 -> {
                val reqId = p1 as String
                val callbacks = callbacks.pauseCallbacks.get(reqId)
                callbacks?.forEach { it.invoke() }
            }

            4 -> {
                val adId = p1 as String
                val callbacks = callbacks.rewardCallbacks.get(adId)
                callbacks?.forEach { it.invoke() }
            }

            5 -> {
                val adId = p1 as String
                val callbacks = callbacks.pageDismissCallbacks.get(adId)
                callbacks?.forEach { it.invoke() }
            }

            6 -> {
                val reqId = p1 as String
                val callbacks = callbacks.dismissCallbacks.get(reqId)
                callbacks?.forEach { it.invoke() }
            }

            else -> {
                val adInfo = p1 as FailedAdInfo
                callbacks.showFailureCallbacks.get(adInfo.adId)?.forEach { it.invoke(adInfo) }
            }
        }
    }
}
