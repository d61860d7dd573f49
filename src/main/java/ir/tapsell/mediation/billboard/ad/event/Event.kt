/*
 * Models ad events as a sealed hierarchy whose kinds share an ad id (written to JSON as
 * suggestionId), a time and an event id. Each kind adds its own data, such as a clicked element
 * tag, closure completion flags or a failure message. When omitted, time and id default to
 * Durations.now() and RandomIds.randomUuid() at construction.
 */
package ir.tapsell.mediation.billboard.ad.event

import ads.core.Durations
import app.support3.Duration
import app.support3.RandomIds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Event(
    @Json(name = "suggestionId") val adId: String,
    val time: Duration,
    val id: String
) {
    @JsonClass(generateAdapter = true)
    class Impression(
        adId: String,
        time: Duration = Durations.now(),
        id: String = RandomIds.randomUuid()
    ) : Event(adId, time, id)

    @JsonClass(generateAdapter = true)
    class Closure(
        adId: String,
        time: Duration = Durations.now(),
        id: String = RandomIds.randomUuid(),
        val completionState: List<Boolean>
    ) : Event(adId, time, id)

    @JsonClass(generateAdapter = true)
    class Click(
        adId: String,
        time: Duration = Durations.now(),
        id: String = RandomIds.randomUuid(),
        val elementTag: String
    ) : Event(adId, time, id)

    @JsonClass(generateAdapter = true)
    class Failure(
        adId: String,
        time: Duration = Durations.now(),
        id: String = RandomIds.randomUuid(),
        val message: String
    ) : Event(adId, time, id)

    /**
     * Equality and hash use only id, so events with the same id are equal even across kinds.
     */
    final override fun equals(other: Any?): Boolean = other is Event && id == other.id

    final override fun hashCode(): Int = id.hashCode()
}
