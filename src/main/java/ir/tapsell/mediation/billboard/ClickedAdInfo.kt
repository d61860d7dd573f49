package ir.tapsell.mediation.billboard

internal data class ClickedAdInfo(
    val adId: String,
    val elementTag: String,
)
