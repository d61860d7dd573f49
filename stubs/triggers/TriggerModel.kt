// Stands in for Notifee's trigger model (npm only, not on the build), which
// app/analytics/deeplink/CallbackAdapter reads the enabled flag of.
package triggers

import android.os.Bundle

class TriggerModel(@JvmField val bundle: Bundle) {
    val enabled: Any? get() = bundle.get("enabled")
}
