package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonClass
import motion.Animation

@JsonClass(
        generateAdapter = true
)
/**
 * pivotX and pivotY default to 0.5f when omitted; values and config have no default.
 */
internal data class `Animation$Rotation`(
        val values: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        val config: AnimationConfig
) : Animation {
    override fun toString(): String =
            "Rotation(values=$values, pivotX=$pivotX, pivotY=$pivotY, config=$config)"
}
