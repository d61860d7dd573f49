/*
 * Holds three user identifiers, each nullable and null by default, so any may be left out.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class UserModel(
    @b(name ="id") val id: String? = null,
    @b(name ="AdvertisementId") val adId: String? = null,
    @b(name ="AndroidId") val androidId: String? = null,
)
