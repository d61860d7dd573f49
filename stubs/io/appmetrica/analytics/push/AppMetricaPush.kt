// Stands in for AppMetrica's push module (io.appmetrica.analytics:push, not served on Maven):
// push messages need Google's cloud messaging, which a JVM host does not have, so activating does nothing.
package io.appmetrica.analytics.push

import android.content.Context

object AppMetricaPush {
    @JvmStatic
    fun activate(context: Context) {}
}
