/*
 * A LogEvent that also carries the list of events it stands for.
 */
package logging

class EventGroup(
    logger: Log2,
    val events: List<LogEvent>,
    message: String,
    tags: Set<Tag>,
    level: LogLevel,
    throwable: Throwable?,
    parentLevel: LogLevel?,
) : LogEvent(logger, message, tags, level, throwable, parentLevel)
