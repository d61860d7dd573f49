package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import motion.Animation

@JsonClass(
        generateAdapter = true
)
internal data class `Animation$Scale`(
        @param:Json(
                name = "valuesOfX"
        )
        val valuesOfX: List<Float>,
        @param:Json(
                name = "valuesOfY"
        )
        val valuesOfY: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        val config: AnimationConfig
) : Animation {
    override fun toString(): String =
            "Scale(valuesOfX=$valuesOfX, valuesOfY=$valuesOfY, pivotX=$pivotX, pivotY=$pivotY, config=$config)"
}
