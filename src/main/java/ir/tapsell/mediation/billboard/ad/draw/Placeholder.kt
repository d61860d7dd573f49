package ir.tapsell.mediation.billboard.ad.draw

import colors.Color2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import overlay.Overlay
import sizing.TextSize

internal interface Placeholder {
    @Json(name = "size")
    val size: TextSize?

    @JsonClass(generateAdapter = true)
    data class Circular(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: TextSize? = null
    ) : Overlay

    @JsonClass(generateAdapter = true)
    data class Dots(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: TextSize? = null

    ) : Overlay

    /**
     * name has no default, so Moshi rejects Icon JSON that lacks it. backgroundColor and size fall
     * back to null.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val color: Color2?,
        override val backgroundColor: Color2? = null,
        override val size: TextSize? = null,
        val name: String
    ) : Overlay
}
