package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

sealed interface DimensionSize {

    /**
     * No default here, so its adapter rejects JSON that lacks amount.
     */
    @JsonClass(generateAdapter = true)
    data class Exact(
        val amount: Int
    ) : DimensionSize

    @JsonClass(generateAdapter = true)
    data class Percentage(
        val amount: Float
    ) : DimensionSize

    /** As large as the content ("WRAP_CONTENT"). */
    object WrapContent : DimensionSize

    /** As large as the constraints allow ("MATCH_CONSTRAINT"). */
    object MatchConstraint : DimensionSize
}
