// Stands in for a shrunk merged executor (kind 0 runs on the calling thread); the served media3 has
// no such class. app/media/MediaRequest's FCM role continues its task on it.
package androidx.media3.exoplayer.dash.offline

import java.util.concurrent.Executor

class a_2(private val kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
