/*
 * Every call ends in report, which passes the built LogEvent to each registered Logger2 in list
 * order. The overloads differ only in level, whether one tag or a pair of tags is set, and whether
 * a throwable is attached. A null data value is stored as the string "null", so a sink's data map
 * holds no null values.
 */
package logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's log. Each call builds a [LogEvent] tagged with its area and hands it to every sink in
 * [loggers]; with no sink, the event goes nowhere.
 */
object Log2 {
    /**
     * Java callers reach the singleton as Log2.getInstance() or Log2.getLogger(), and both return
     * this same object.
     */
    @JvmStatic
    val instance: Log2 get() = this

    @JvmStatic
    val logger: Log2 get() = this

    /**
     * A copy-on-write list lets sinks be added or removed while report iterates, and each report
     * sees the sinks present when it started.
     */
    @JvmField
    val loggers: MutableList<Logger2> = CopyOnWriteArrayList()

    /**
     * This is the same list as loggers, not a copy, so adding a handler registers a sink.
     */
    val handlers: MutableList<Logger2> get() = loggers

    /** Named events held back to be logged as one group, and the debounced stream of each name. */
    val groups: MutableMap<String, MutableList<LogEvent>> = LinkedHashMap()
    val pending: MutableMap<String, app.events.EventSubject> = LinkedHashMap()

    fun report(event: LogEvent) {
        // Sinks run synchronously on the caller's thread, and an exception from one sink skips the
        // later ones and reaches the caller.
        for (sink in loggers) sink.dispatch(event)
    }

    fun log(event: LogEvent) = report(event)

    fun log(level: LogLevel, tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        // For example, data ("Zone" to null, "Id" to 7) gives {"Zone": "null", "Id": 7}, and for a
        // repeated key associate keeps the last pair's value.
        report(LogEvent(this, message, setOf(Tag(tag)), level, throwable, null, data.associate { it.first to (it.second ?: "null") }))
    }

    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.TRACE, tag, message, null, *data)

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.DEBUG, tag, message, null, *data)

    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.INFO, tag, message, null, *data)

    /**
     * Logs exactly as info does.
     */
    fun logWithDetails(tag: String, message: String, vararg data: Pair<String, Any?>) = info(tag, message, *data)

    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.WARN, tag, message, null, *data)

    fun warn(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(LogLevel.WARN, tag, message, throwable, *data)

    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.ERROR, tag, message, null, *data)

    fun error(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(LogLevel.ERROR, tag, message, throwable, *data)

    /**
     * Maps to WTF, the highest LogLevel.
     */
    fun fatal(tag: String, message: String, vararg data: Pair<String, Any?>) = log(LogLevel.WTF, tag, message, null, *data)

    /**
     * A throwable without a message is logged by its toString(), such as
     * "java.lang.IllegalStateException".
     */
    fun error(tag: String, throwable: Throwable, vararg data: Pair<String, Any?>) =
        log(LogLevel.ERROR, tag, throwable.message ?: throwable.toString(), throwable, *data)

    fun log(level: LogLevel, tags: Set<String>, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        // Tags keep their given order, and equal names collapse into one tag, so verbose("Ad",
        // "Ad", ...) carries a single tag.
        report(LogEvent(this, message, tags.mapTo(LinkedHashSet()) { Tag(it) }, level, throwable, null, data.associate { it.first to (it.second ?: "null") }))
    }

    /**
     * Verbose is logged at TRACE, the lowest level.
     */
    fun verbose(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.TRACE, setOf(tag, subTag), message, null, *data)

    fun debug(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.DEBUG, setOf(tag, subTag), message, null, *data)

    fun info(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.INFO, setOf(tag, subTag), message, null, *data)

    fun warn(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.WARN, setOf(tag, subTag), message, null, *data)

    fun error(tag: String, subTag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(LogLevel.ERROR, setOf(tag, subTag), message, throwable, *data)

    /**
     * Same as error(tag, throwable).
     */
    fun exception(tag: String, throwable: Throwable, vararg data: Pair<String, Any?>) =
        log(LogLevel.ERROR, tag, throwable.message ?: throwable.toString(), throwable, *data)

    /** A notable step of a flow (a click, a show), logged at info level under both tags. */
    fun event(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        info(tag, subTag, message, *data)
}
