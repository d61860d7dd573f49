/*
 * Holds a single optional version string, defaulting to null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class ModulesModel(
    @b(name = "Tapsell") val tapsellVersion: String? = null
)
