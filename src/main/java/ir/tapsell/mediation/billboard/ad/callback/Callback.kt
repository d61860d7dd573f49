/*
 * Describes the callback records an ad carries as five subtypes of one sealed base, each holding
 * the same tag, url, tryCount and two report flags, with Custom also holding a TriggerTime. Each
 * subtype is read and written by its own JsonAdapter class in this package, which maps the @Json
 * names below to object keys.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * The base constructor is the only place these five values are stored; subclasses pass their
 * parameters straight through, so a field added here must be threaded through every subtype and
 * its adapter.
 */
sealed class Callback(
    @Json(name = "tag") val tag: String,
    @Json(name = "url") val url: String,
    @Json(name = "tryCount") val tryCount: Int,
    @Json(name = "successReport") val successReport: Boolean,
    @Json(name = "failureReport") val failureReport: Boolean,
) {
    @JsonClass(generateAdapter = true)
    class Impression(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Click(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Closure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Custom(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
        @Json(name = "triggerTime") val triggerTime: TriggerTime,
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Failure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(tag, url, tryCount, successReport, failureReport)
}
