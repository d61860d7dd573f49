package provider

import app.events.EventSubject
import app.storage.ComponentRegistry
import app.storage.PersistedList
import app.storage.PreferenceStore
import ir.tapsell.session.ActivityEvents
import ir.tapsell.session.SessionActivity
import ir.tapsell.session.SessionNumberStore
import scheduler.TaskScheduler

/**
 * The session being tracked: its activities, kept in [preferences] so that the end detector
 * finds them in a later process, and the events of its flow, start and end.
 */
class SessionProvider(
    val holder: ActivityEvents,
    val sessionNumberStore: SessionNumberStore,
    val dispatch: TaskScheduler,
    val componentRegistry: ComponentRegistry,
    preferences: PreferenceStore,
) {
    val activities = SessionFlow(PreferenceStore.createStoredList(preferences, "user_session_flow", SessionActivity::class.java))

    /** True after each update on a resume, false after each on a pause. */
    val flowEvents = EventSubject()
    val sessionStarted get() = flowEvents
    val sessionStartEvents = EventSubject()
    val endEvents = EventSubject()

    @Suppress("UNCHECKED_CAST")
    class SessionFlow(private val list: PersistedList) : MutableList<SessionActivity> by (list as MutableList<SessionActivity>) {
        fun markDirty() = list.markDirty()

        override fun toString() = list.toString()
    }
}
