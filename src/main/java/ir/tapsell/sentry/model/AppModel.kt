/*
 * Holds application identity and build values; every property is nullable and defaults to null, so
 * an instance can be built with any subset known.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class AppModel(
    @b(name = "name") val appName: String? = null,
    @b(name = "appVersionName") val appVersion: String? = null,
    @b(name = "appVersionCode") val appVersionCode: Long? = null,
    @b(name = "appId") val appId: String? = null,
    @b(name = "packageName") val appPackageName: String? = null,
    @b(name = "targetSdkVersion") val targetSdkVersion: Int? = null,
    @b(name = "minSdkVersion") val minSdkVersion: Int? = null
)
