package ir.tapsell.mediation.billboard

/**
 * The listener of a billboard ad load for several mediation request ids (app/compat/MultiTypeWrapper's
 * loadAds): [d] when a request id is filled with an ad id, [b] when it fails with a message.
 */
interface h {
    fun b(requestId: String?, message: String)
    fun d(requestId: String?, adId: String)
}
