/*
 * Keeps insertion-ordered maps of pending network lists and completed network names, keyed by
 * string, alongside a request manager.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetwork

internal class RequestStateTracker(val requestStateHolder: MediationRequestManager) {
    val pendingRequests = LinkedHashMap<String, NetworkList>()
    val completedRequests = LinkedHashMap<String, AdNetwork.Name?>()
}
