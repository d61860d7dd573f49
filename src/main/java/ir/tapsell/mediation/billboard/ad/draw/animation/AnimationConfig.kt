/*
 * Holds the timing settings every animation kind carries; with no defaults, each of the four JSON
 * keys is required.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.Interpolation
import ir.tapsell.mediation.billboard.RepeatMode
import app.support3.Duration

@JsonClass(
        generateAdapter = true
)
data class AnimationConfig(val duration: Duration, val repeatCount: Int, val repeatMode:
RepeatMode, val interpolator: Interpolation)
