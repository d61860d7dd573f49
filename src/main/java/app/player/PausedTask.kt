package app.player

import app.support3.Duration

/** A progress task taken off the scheduler on pause, with the delay it had left. */
class PausedTask(val runnable: Runnable, val remaining: Duration)
