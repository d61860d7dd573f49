package playback

import app.support3.Duration
import timing.Interval

/** The progress task registered for one id, when it was registered and how often it repeats. */
class ScheduledUpdate(val task: Runnable, val startTime: Duration, val interval: Interval?)
