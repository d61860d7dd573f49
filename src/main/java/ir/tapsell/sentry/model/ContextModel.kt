/*
 * Groups the SDK, app, OS, device and user models into one value; each part is nullable and may be
 * left out.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class ContextModel(
    @b(name = "tapsell") val tapsell: SdkModel? = null,
    @b(name = "app") val app: AppModel? = null,
    @b(name = "os") val os: OSModel? = null,
    @b(name = "device") val device: DeviceModel? = null,
    @b(name = "user") val user: UserModel? = null
)
