/*
 * Second envelope header; type and content_type fall back to event and application/json when
 * absent.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Header2Model(
    val type: String = "event",
    @Json(name = "content_type")
    val contentType: String = "application/json"
)
