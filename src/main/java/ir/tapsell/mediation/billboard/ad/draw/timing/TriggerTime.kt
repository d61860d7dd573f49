package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.core.utils.common.Time
import ads.core.Durations
import trigger.AppearTime

class TriggerTime {
    @JsonClass(generateAdapter = true)
    data class VideoRelative(
        @Json(name = "videoTag")
        val videoTag: String,
        @Json(name = "position")
        val position: PlaybackPosition,
    ) : AppearTime() {

        /**
         * Both positions default to a zero delay when the JSON omits it.
         */
        sealed class PlaybackPosition {
            @JsonClass(generateAdapter = true)
            data class Start(
                @Json(name = "delay")
                val delay: Time = Durations.ofMillis(0)
            ) : PlaybackPosition()

            @JsonClass(generateAdapter = true)
            data class Complete(
                @Json(name = "delay")
                val delay: Time = Durations.ofMillis(0)
            ) : PlaybackPosition()
        }
    }

    /**
     * Here delay has no default value, unlike Exact and the playback positions.
     */
    @JsonClass(generateAdapter = true)
    data class ElementRelative(
        @Json(name = "elementTag")
        val elementTag: String,
        @Json(name = "state")
        val state: ElementState,
        @Json(name = "delay")
        val delay: Time,
    ) : AppearTime() {
        enum class ElementState {
            APPEAR, DISAPPEAR, CLICK
        }
    }

    @JsonClass(generateAdapter = true)
    data class Exact(
        @Json(name = "delay")
        val delay: Time = Durations.ofMillis(0)
    ) : AppearTime()
}
