/*
 * Describes a size with separate portrait and landscape settings, each holding an optional width,
 * height, dimension ratio and padding; an omitted orientation defaults to an empty
 * OrientationSize.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

@JsonClass(generateAdapter = true)
open class Size(
    open val portrait: OrientationSize = OrientationSize(),
    open val landscape: OrientationSize = OrientationSize()
) {
    @JsonClass(generateAdapter = true)
    open class OrientationSize(
        val width: DimensionSize? = null,
        val height: DimensionSize? = null,
        val dimensionRatio: String? = null,
        val padding: Padding? = null
    )
}
