package ir.tapsell.clock

 /**
     * @param posixTimeMs The number of milliseconds that have elapsed since January 1, 1970.
     * @param timeSinceLastNtpSyncMs The number of milliseconds that have elapsed since the last NTP synchronization.
     */
    data class TapsellTime(
        val posixTimeMs: Long,
        val timeSinceLastNtpSyncMs: Long?,
    )
