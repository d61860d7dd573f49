package io.sentry

import io.sentry.android.replay.ReplayFrameSink
import java.io.File
import java.io.FilenameFilter

/** File name filter whose behaviour is chosen by [kind]. */
class FilenameFilterAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        when (kind) {
            0 -> return (target as FileNameMatcher).matches(name)
            else -> {
                val sink = target as ReplayFrameSink
                // Frames are stored as "<timestamp>.jpg"; hand each one to the sink and never accept it.
                if (name!!.endsWith(".jpg")) {
                    val file = File(dir, name)
                    // A name whose part before ".jpg" is not a whole number (for example
                    // "thumb.jpg") is skipped without error.
                    val timestamp = file.nameWithoutExtension.toLongOrNull()
                    if (timestamp != null) {
                        sink.submit(file, timestamp, null)
                    }
                }

                // This branch always rejects, so a listing returns no files and only the sink sees
                // the frames.
                return false
            }
        }
    }
}
