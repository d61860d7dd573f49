package request

import android.util.Log

/** The audio compressor's log (app.collections.targetBitrate): each message goes to logcat. */
object Logger2 {
    fun log(message: String) {
        Log.d("Compressor", message)
    }
}
