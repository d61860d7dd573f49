/*
 * Carries an ad id and failure message into the failure-event case of EventDispatcher2.
 */
package ir.tapsell.mediation.billboard

data class FailedAdInfo(val adId: String, val message: String)
