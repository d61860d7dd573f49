package ir.tapsell.mediation.adnetwork.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.AdNetwork
import ads.core.Durations

/**
 * JSON keys appKey and appId map to key and id. When timeout is absent, it defaults to
 * Durations.of(1L).
 */
@JsonClass(generateAdapter = true)
data class AdNetworkConfig(
    @Json(name = "name")
    val name: AdNetwork.Name,
    @Json(name = "appKey")
    val key: String,
    @Json(name = "appId")
    val id: String? = null,
    @Json(name = "timeout")
    val timeout: Duration = Durations.of(1L),
)
