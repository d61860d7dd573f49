package ir.tapsell.session

import app.events.EventSubject

/**
 * The activity names of each resume and each pause (the role that
 * io.sentry.internal.debugmeta.c_2 plays as its kind 6).
 */
class ActivityEvents {
    val resumed = EventSubject()
    val paused = EventSubject()
}
