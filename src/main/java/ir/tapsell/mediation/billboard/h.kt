package ir.tapsell.mediation.billboard

/**
 * Hears how a network's load of one ad ends: [b] when it failed with a message, [d] when it filled,
 * with the id the loaded ad is kept under.
 */
interface h {
    fun b(requestId: String?, message: String)

    fun d(requestId: String?, adId: String)
}
