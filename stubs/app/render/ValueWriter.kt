// Stands in for Google Analytics for Firebase's (play-services-measurement, not served) internal
// event logger: an event of an app, by name, with its parameters.
package app.render

import android.os.Bundle

interface ValueWriter {
    fun logEvent(appId: String?, eventType: String?, data: Bundle?)
}
