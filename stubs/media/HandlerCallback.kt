// Stands in for the Handler callback of an outside library (not identified, not on the build), known
// here by this name, which app/media2/MediaCodecHelper (kind 9) builds its Handler with; it handles no message.
package media

import android.os.Handler
import android.os.Message

class HandlerCallback(val owner: Any, val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
