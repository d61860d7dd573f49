// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) logs through.
package v4

import android.util.Log

object Logger {
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String, e: Throwable) {
        Log.e(tag, message, e)
    }
}
