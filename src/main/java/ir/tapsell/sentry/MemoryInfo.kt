package ir.tapsell.sentry

/** The device's memory as a crash report's device context carries it: total and free bytes, and the low-memory flag. */
internal class MemoryInfo(val total: Long, val available: Long, val low: Boolean)
