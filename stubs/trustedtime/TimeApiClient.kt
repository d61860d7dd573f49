// Stands in for the Play services TrustedTime client (play-services-time, not on the class path):
// it only holds what it was built with.
package trustedtime

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.internal.TelemetryLoggingOptions
import com.google.android.gms.common.api.GoogleApi

class TimeApiClient(
    val context: Context,
    val activity: Activity?,
    val api: String,
    val options: TelemetryLoggingOptions,
    val settings: GoogleApi.Settings,
) {
    companion object {
        @JvmField
        val API = "TrustedTime.API"
    }
}
