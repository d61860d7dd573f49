/*
 * Describes where a drawn element sits, separately for portrait and landscape: each of its four
 * edges may be tied to one side of another element, named by a tag string, with an integer margin.
 * Moshi generates JSON adapters for all three classes.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position(
    val portrait: OrientationPosition = OrientationPosition(),
    val landscape: OrientationPosition = OrientationPosition()
) {

    @JsonClass(generateAdapter = true)
    data class OrientationPosition constructor(
        val left: SidePosition? = null,
        val top: SidePosition? = null,
        val right: SidePosition? = null,
        val bottom: SidePosition? = null
    )

    enum class Side(val ref: Int) {
        LEFT(1),
        RIGHT(2),
        TOP(3),
        BOTTOM(4)
    }

    @JsonClass(generateAdapter = true)
    data class SidePosition(
        val elementTag: String,
        val elementSide: Side,
        val margin: Int
    )
}
