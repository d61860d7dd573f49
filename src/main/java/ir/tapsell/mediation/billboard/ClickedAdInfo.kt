/*
 * Carries an ad id paired with an element tag as one value.
 */
package ir.tapsell.mediation.billboard

data class ClickedAdInfo(
    val adId: String,
    val elementTag: String,
)
