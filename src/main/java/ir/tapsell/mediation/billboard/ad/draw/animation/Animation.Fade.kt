/*
 * Declares the closed set of animation kinds. Each is a data class that carries its value lists
 * plus an AnimationConfig and gets a Moshi-generated adapter. Properties with defaults may be left
 * out of the JSON; the rest are required.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An element's appear animation; the JSON "type" picks the kind (registered in JsonConfigLambda).
 */
sealed interface Animation {

    @JsonClass(generateAdapter = true)
    data class Fade(val values: List<Float>, val config: AnimationConfig) : Animation {
        override fun toString(): String = "Fade(values=$values, config=$config)"
    }

    /**
     * pivotX and pivotY fall back to 0.5f when their keys are absent.
     */
    @JsonClass(generateAdapter = true)
    data class Rotation(
            val values: List<Float>,
            val pivotX: Float = 0.5f,
            val pivotY: Float = 0.5f,
            val config: AnimationConfig
    ) : Animation {
        override fun toString(): String =
                "Rotation(values=$values, pivotX=$pivotX, pivotY=$pivotY, config=$config)"
    }

    @JsonClass(generateAdapter = true)
    data class Scale(
            @param:Json(name = "valuesOfX")
            val valuesOfX: List<Float>,
            @param:Json(name = "valuesOfY")
            val valuesOfY: List<Float>,
            val pivotX: Float = 0.5f,
            val pivotY: Float = 0.5f,
            val config: AnimationConfig
    ) : Animation {
        override fun toString(): String =
                "Scale(valuesOfX=$valuesOfX, valuesOfY=$valuesOfY, pivotX=$pivotX, pivotY=$pivotY, config=$config)"
    }

    @JsonClass(generateAdapter = true)
    data class Translation(
            @param:Json(name = "valuesOfX")
            val valuesOfX: List<Float>,
            @param:Json(name = "valuesOfY")
            val valuesOfY: List<Float>,
            val config: AnimationConfig
    ) : Animation {
        override fun toString(): String =
                "Translation(valuesOfX=$valuesOfX, valuesOfY=$valuesOfY, config=$config)"
    }
}
