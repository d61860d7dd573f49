package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonClass
import motion.Animation

@JsonClass(generateAdapter = true)
internal data class `Animation$Fade`(val values: List<Float>, val config: AnimationConfig) :
    Animation {
    override fun toString(): String = "Fade(values=$values, config=$config)"
}
