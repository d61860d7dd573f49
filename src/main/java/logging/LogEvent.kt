package logging

import diagnostics.Logger3
import ir.tapsell.mediation.billboard.U0_2
import java.util.Calendar

open class LogEvent(
    val logger: Logger3,
    var message: String = "",
    var tags: Set<Tag> = emptySet(),
    val level: LogLevel,
    var throwable: Throwable? = null,
    var parentLevel: LogLevel? = null,
    var extras: Map<String, Any> = emptyMap()
) {
    var isFatal = false
    var isReported = false
    var isSilent = false
    var name: String? = null
    var timestamp: Long? = null
    var callback: U0_2? = null
    val time = Calendar.getInstance().time

    fun dispatch() {
        logger.report(this)
    }

    fun putExtra(value: Any, key: String) {
        // Copies once into a mutable map, since the default empty map is read-only.
        if (extras !is MutableMap) {
            extras = extras.toMutableMap()
        }
        (extras as MutableMap)[key] = value
    }

    fun addTag(value: String) {
        // Replaces tags with a new set instead of changing the old one.
        tags += Tag(value)
    }

    fun addTags(newTags: Array<Tag>) {
        tags += newTags
    }
}
