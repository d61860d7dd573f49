/*
 * Envelope header holding event id, send time and DSN, named event_id, sent_at and dsn in JSON.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Header1Model(
    @Json(name = "event_id")
    val eventId: String,
    @Json(name = "sent_at")
    val time: String,
    val dsn: String,
)
