/*
 * Holds one named activity's current and original start times and its duration, serialized by
 * Moshi under the given names; toString leaves out startTime.
 */
package ir.tapsell.session

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support3.Duration

@JsonClass(generateAdapter = true)
data class SessionActivity(
    @Json(name = "name")
    val name: String,
    @Json(name = "startTime")
    var startTime: Duration,
    @Json(name = "originalStartTime")
    val originalStartTime: Duration,
    @Json(name = "duration")
    var duration: Long
) {
    override fun toString(): String =
        "SessionActivity(name='$name', originalStartTime='$originalStartTime', duration=$duration"
}
