package ir.tapsell.session

/**
 * A session's end: its id and number, the names of its activities in order and their total time
 * in milliseconds.
 */
data class SessionEndEvent(val sessionId: String, val sessionNum: Int, val activityNames: List<String>, val totalDuration: Long)
