package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonClass

sealed interface Shape {

    /** A circle on the shorter side of the element (the JSON type "Circle" has no fields). */
    object Circle : Shape

    /**
     * The zero defaults let either shape adapter build a shape even when some radius keys are
     * missing.
     */
    @JsonClass(generateAdapter = true)
    data class AllRounded(
        val radius: Int = 0
    ) : Shape

    @JsonClass(generateAdapter = true)
    data class Rounded(
        val topLeftRadius: Int = 0,
        val topRightRadius: Int = 0,
        val bottomLeftRadius: Int = 0,
        val bottomRightRadius: Int = 0
    ) : Shape
}
