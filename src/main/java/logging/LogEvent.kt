/*
 * Holds one log record: message, tags, level, an optional throwable and extras, plus flags and a
 * callback set after creation. dispatch passes the record to its logger's report method. The other
 * methods grow tags and extras in place by replacing the stored collections.
 */
package logging

import java.util.Calendar

open class LogEvent(
    val logger: Log2,
    @JvmField var message: String = "",
    @JvmField var tags: Set<Tag> = emptySet(),
    @JvmField val level: LogLevel,
    @JvmField var throwable: Throwable? = null,
    @JvmField var parentLevel: LogLevel? = null,
    @JvmField var extras: Map<String, Any> = emptyMap()
) {
    var isFatal = false
    var isReported = false
    @JvmField var isSilent = false
    var name: String? = null
    var timestamp: Long? = null
    var callback: ((LogEvent) -> Unit)? = null
    val time = Calendar.getInstance().time

    fun dispatch() {
        logger.report(this)
    }

    fun putExtra(value: Any, key: String) {
        // A map that is not mutable is copied once into a mutable one, and later puts reuse that
        // copy. Putting an existing key replaces its value.
        if (extras !is MutableMap) {
            extras = extras.toMutableMap()
        }
        (extras as MutableMap)[key] = value
    }

    fun addTag(value: String) {
        tags += Tag(value)
    }

    fun addTags(newTags: Array<Tag>) {
        tags += newTags
    }
}
