/*
 * Removes a pending entry by request id and, if one was present, runs a CallbackDispatcher for it
 * through executeOnSecondary.
 */
package app.mediation2

import app.callback.CallbackDispatcher
import app.collections.executeOnSecondary
import ir.tapsell.mediation.RequestResult
import ir.tapsell.mediation.ad.AdFillInfo

internal class FillInfoRemovalAction(
    private val eventType: AdRequestManager,
    private val taskType: Int
) :
    (Any) -> Unit {
    override fun invoke(input: Any) {
        eventType.let { self ->
            when (taskType) {
                // Task 0 takes an AdFillInfo and dispatches code 6; any other task takes a RequestResult and
                // dispatches code 7.
                0 -> {
                    val fillInfo = input as AdFillInfo
                    // If the id is absent, remove yields null and nothing is dispatched. An input
                    // of the wrong type for the task throws ClassCastException before any removal.
                    self.pendingRequests.remove(fillInfo.requestId)
                        ?.let { executeOnSecondary(CallbackDispatcher(it, 6, fillInfo)) }
                }
                else -> {
                    val requestResult = input as RequestResult
                    self.pendingRequests.remove(requestResult.staticInfo.id)
                        ?.let { executeOnSecondary(CallbackDispatcher(it, 7, requestResult)) }
                }
            }
        }
    }

}
