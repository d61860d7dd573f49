/*
 * Describes the size of a media element separately for portrait and landscape. Each orientation
 * also carries how the image is scaled to fit its box.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ImageScaleType

/**
 * Both orientations are required; they are passed up to Size and also kept as overriding
 * properties.
 */
@JsonClass(generateAdapter = true)
data class MediaSize(
    override val portrait: MediaOrientationSize,
    override val landscape: MediaOrientationSize
) : Size(portrait, landscape) {

    /**
     * Every key may be absent; resizeMode then defaults to FIT.
     */
    @JsonClass(generateAdapter = true)
    class MediaOrientationSize(
        width: DimensionSize? = null,
        height: DimensionSize? = null,
        dimensionRatio: String? = null,
        padding: Padding? = null,
        val resizeMode: ImageScaleType = ImageScaleType.FIT
    ) : OrientationSize(width, height, dimensionRatio, padding)
}
