/*
 * Holds one ad network's JSON settings: name and appKey are required, appId defaults to null, and
 * timeout defaults to Durations.of(1).
 */
package ir.tapsell.mediation.network.model

import ads.core.Durations
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support3.Duration

@JsonClass(
    generateAdapter = true,
)
data class RawAdNetworkConfig(
    @Json(name = "name")
    val name: String,
    @Json(name = "appKey") val key: String,
    @Json(name = "appId") val id: String? = null,
    @Json(name = "timeout") val timeout: Duration = Durations.of(1),
)
