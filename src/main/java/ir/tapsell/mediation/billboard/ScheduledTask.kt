/*
 * Holds an optional runnable with its trigger time and delay as Durations.
 */
package ir.tapsell.mediation.billboard

import app.support3.Duration

data class ScheduledTask(
    val todo: Runnable?,
    val triggerTime: Duration,
    val delay: Duration
)
