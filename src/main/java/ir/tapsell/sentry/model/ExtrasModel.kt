/*
 * Holds two optional extra values, an event count and a Proguard flag, both defaulting to null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class ExtrasModel(
    @b(name = "events count") val eventsCount: Int? = null,
    @b(name = "uses Proguard") val usesProguard: Boolean? = null
)
