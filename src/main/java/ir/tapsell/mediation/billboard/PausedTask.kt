/*
 * Holds an optional runnable and the time it still had left when paused.
 */
package ir.tapsell.mediation.billboard

import app.support3.Duration

data class PausedTask(val todo: Runnable?, val remainedTime: Duration)
