/*
 * Models the placeholder variants an ad can draw, each parsed by a Moshi-generated adapter and
 * sharing color, background color and size.
 */
package ir.tapsell.mediation.billboard.ad.draw

import ir.tapsell.mediation.billboard.ad.draw.color.Color2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

/**
 * Because the interface is sealed, a when over the three variants needs no else branch.
 */
sealed interface Placeholder {
    /**
     * Every variant takes color as a constructor argument with no default, though it may be null;
     * backgroundColor and size default to null.
     */
    val color: Color2?
    val backgroundColor: Color2?

    @Json(name = "size")
    val size: DimensionSize?

    @JsonClass(generateAdapter = true)
    data class Circular(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: DimensionSize? = null
    ) : Placeholder

    @JsonClass(generateAdapter = true)
    data class Dots(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: DimensionSize? = null

    ) : Placeholder

    /**
     * Only Icon adds name, which is non-null with no default, so Icon JSON without it fails to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: DimensionSize? = null,
        val name: String
    ) : Placeholder
}
