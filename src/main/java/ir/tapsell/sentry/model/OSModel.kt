/*
 * Describes the operating system; sdkVersion is non-null and defaults to 0, while name, version
 * and rooted default to null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class OSModel(
    @b(name = "name") val name: String? = null,
    @b(name = "version") val version: String? = null,
    @b(name = "sdkVersion") val sdkVersion: Int = 0,
    @b(name = "rooted") val rooted: Boolean? = null
)
