package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ImageScaleType

/**
 * Both orientations are required.
 */
@JsonClass(generateAdapter = true)
data class MediaSize(
    override val portrait: MediaOrientationSize,
    override val landscape: MediaOrientationSize
) : Size(portrait, landscape) {

    /**
     * Only extras is declared here; the other four arguments are passed to OrientationSize.
     */
    @JsonClass(generateAdapter = true)
    class MediaOrientationSize(
        width: DimensionSize,
        height: DimensionSize,
        dimensionRatio: String,
        padding: Padding,
        val extras: ImageScaleType
    ) : OrientationSize(width, height, dimensionRatio, padding)
}
