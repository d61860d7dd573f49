package ir.tapsell.session

/**
 * A data class for storing information about a specific session.
 *
 * @param sessionId A [String] containing the Session ID.
 * @param sessionNum An [Int] value representing the session number.
 */
data class SessionStart(val sessionId: String, val sessionNum: Int)
