/*
 * Optional extra parameters: a string-to-boolean map and a string-to-string map, each null when
 * absent.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraParams(
    @Json(name = "packageParams")
    val packageParams: Map<String, @JvmSuppressWildcards Boolean>? = null,
    @Json(name = "developerParams")
    val developerParams: Map<String, @JvmSuppressWildcards String>? = null,
)
