// Stands in for Notifee's notification model (npm only, not on the build), which
// app/analytics/deeplink/CallbackAdapter builds from a stored notification bundle.
package app.notifee.core.model

import android.os.Bundle

class NotificationModel(@JvmField val bundle: Bundle)
