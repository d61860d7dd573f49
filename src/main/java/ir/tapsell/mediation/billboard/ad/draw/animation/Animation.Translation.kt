package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import motion.Animation

@JsonClass(
        generateAdapter = true
)
internal data class `Animation$Translation`(
        @param:Json(
                name = "valuesOfX"
        )
        val valuesOfX: List<Float>,
        @param:Json(
                name = "valuesOfY"
        )
        val valuesOfY: List<Float>,
        val config: AnimationConfig
) : Animation {
    override fun toString(): String =
            "Translation(valuesOfX=$valuesOfX, valuesOfY=$valuesOfY, config=$config)"
}
