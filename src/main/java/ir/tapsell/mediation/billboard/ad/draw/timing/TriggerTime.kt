/*
 * Describes when something should fire, using a closed hierarchy of three trigger kinds. A trigger
 * can be relative to a tagged video's playback position, relative to a tagged element's state, or
 * a plain delay. Each subtype is a @JsonClass data class that a matching JsonAdapter reads and
 * writes under the @Json names shown here. Every subtype also inherits the mutable id, which
 * starts as a random UUID.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support3.Duration
import app.support3.RandomIds
import ads.core.Durations

sealed class TriggerTime {
    /** Set after construction by the adapters when the JSON holds an id. */
    var id: String = RandomIds.randomUuid()

    @JsonClass(generateAdapter = true)
    data class VideoRelative(
        @Json(name = "videoTag")
        val videoTag: String,
        @Json(name = "position")
        val position: PlaybackPosition,
    ) : TriggerTime() {

        // Only Start and Complete carry a delay, and it defaults to zero milliseconds; the
        // Quarter, Half and ThreeQuarter objects hold no data.
        sealed class PlaybackPosition {
            @JsonClass(generateAdapter = true)
            data class Start(
                @Json(name = "delay")
                val delay: Duration = Durations.ofMillis(0)
            ) : PlaybackPosition()

            @JsonClass(generateAdapter = true)
            data class Complete(
                @Json(name = "delay")
                val delay: Duration = Durations.ofMillis(0)
            ) : PlaybackPosition()

            /** The quartiles of the video's playback. */
            object Quarter : PlaybackPosition()
            object Half : PlaybackPosition()
            object ThreeQuarter : PlaybackPosition()
        }
    }

    @JsonClass(generateAdapter = true)
    data class ElementRelative(
        @Json(name = "elementTag")
        val elementTag: String,
        @Json(name = "state")
        val state: ElementState,
        @Json(name = "delay")
        val delay: Duration,
    ) : TriggerTime() {
        enum class ElementState {
            APPEAR, DISAPPEAR, CLICK
        }
    }

    /**
     * Exact fires after its delay alone, tied to no video or element; the delay defaults to zero
     * milliseconds.
     */
    @JsonClass(generateAdapter = true)
    data class Exact(
        @Json(name = "delay")
        val delay: Duration = Durations.ofMillis(0)
    ) : TriggerTime()
}
