/*
 * Describes the SDK build; versionCode is a non-null Int defaulting to 0, and the other two fields
 * default to null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class SdkModel(
    @b(name = "versionName") val versionName: String? = null,
    @b(name = "versionCode") val versionCode: Int = 0,
    @b(name = "engine") val engineName: String? = null
)
