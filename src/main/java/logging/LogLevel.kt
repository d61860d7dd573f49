package logging

/**
 * Severity of a log event, lowest first: sinks compare levels by this order.
 */
enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR, WTF }
