package ir.tapsell.mediation

internal class RequestStateTracker(val requestStateHolder: MediationRequestManager) {
    /**
     * LinkedHashMap iterates in insertion order.
     */
    val pendingRequests = LinkedHashMap<String, String>()
    val completedRequests = LinkedHashMap<String, String?>()
}
