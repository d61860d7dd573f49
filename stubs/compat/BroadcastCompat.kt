// Stands in for Google Analytics for Firebase's (play-services-measurement) internal broadcast
// helpers (obfuscated, not to be had by name) that app/analytics/deeplink/CallbackAdapter sends
// the deferred deep link with from SDK 34 on.
package compat

import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle

object BroadcastCompat {
    @JvmStatic fun applyOptions(options: BroadcastOptions): BroadcastOptions = options

    @JvmStatic fun sendBroadcast(context: Context, intent: Intent, options: Bundle?) =
        context.sendBroadcast(intent, null, options)
}
