package ir.tapsell.mediation.billboard

/**
 * The listener of a billboard ad load for several mediation request ids (app/compat/MultiTypeWrapper's
 * loadAds): [onRequestFilled] when a request id is filled with an ad id, [onRequestFailed] when it
 * fails with a message.
 */
interface h {
    fun onRequestFailed(requestId: String?, message: String)
    fun onRequestFilled(requestId: String?, adId: String)
}
