package approval

/** An ad network's approval of the app, as ir.tapsell.mediation.ApprovalStatusMap switches on it. */
enum class AdNetworkApprovalStatus {
    APPROVED,
    REJECTED,
    UNKNOWN,
}
