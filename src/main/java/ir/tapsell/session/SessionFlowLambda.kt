/*
 * Tracks the user's path through activities as a session flow: every instance shares one
 * SessionProvider, whose activities list and sessionNumberStore hold the state, and classId picks
 * the callback. On resume, classId 1 starts or extends the flow and classId 0 logs its failure. On
 * pause, classId 3 adds elapsed time to the last activity and classId 2 logs its failure. Resume
 * paths publish true to flowEvents and pause paths publish false. classId 4 schedules the
 * session-end detector and any other classId cancels it.
 */
package ir.tapsell.session

import ads.core.Durations
import logging.Log2
import provider.SessionProvider
import app.support3.Duration
import app.support3.RandomIds
import java.util.concurrent.TimeUnit
import ir.tapsell.session.tasks.SessionEndDetectorTask

// Several session-flow callbacks share this class; classId selects which body runs.
class SessionFlowLambda(val holder: SessionProvider, val classId: Int) : (Any?) -> Unit {

    /**
     * The argument's type depends on classId: a Throwable for 0 and 2, an activity name String for
     * 1 and 3, and it is ignored otherwise; a mismatched argument fails with ClassCastException.
     */
    override fun invoke(argument: Any?) {
        when (classId) {
            0 -> {
                val error = argument as Throwable
                val sessionNumberStore = holder.sessionNumberStore
                Log2.logger.error(
                    "Session",
                    "Error trying to update session flow on activity resume",
                    error,
                    "Session Id" to sessionNumberStore.sessionId,
                    "Session Num" to sessionNumberStore.sessionNumber
                )
                holder.flowEvents.publish(true)
            }
            1 -> {
                val activityName = argument as String
                val activities = holder.activities
                val sessionNumberStore = holder.sessionNumberStore
                // An empty flow begins a session. The end detector sets sessionStarted after
                // ending one, so only then is a fresh id drawn and the number advanced, e.g. 4
                // becomes 5; clearing the flag keeps that id for later resumes. SessionStart is
                // published on every empty-flow resume, renumbered or not.
                if (activities.isEmpty()) {
                    activities.add(SessionActivity(activityName, Durations.now(), Durations.now(), 0L))
                    Log2.logger.debug("Session", "Added a new activity to session", "Session" to activities)
                    if (sessionNumberStore.sessionStarted) {
                        sessionNumberStore.sessionId = RandomIds.randomUuid()
                        sessionNumberStore.sessionNumber = sessionNumberStore.sessionNumber + 1
                        sessionNumberStore.sessionStarted = false
                    }
                    holder.sessionStartEvents.publish(
                        SessionStart(sessionNumberStore.sessionId, sessionNumberStore.sessionNumber)
                    )
                } else if (activities.last().name != activityName) {
                    // A different activity is appended, so the flow keeps order and repeats, e.g.
                    // A, B, A.
                    activities.add(SessionActivity(activityName, Durations.now(), Durations.now(), 0L))
                    Log2.logger.debug("Session", "Added a new activity to session", "Session" to activities)
                } else if (activities.last().name == activityName) {
                    // Resuming the same activity keeps one entry and restarts its timer without
                    // touching its accumulated duration.
                    activities.last().startTime = Durations.now()
                    activities.markDirty()
                }
                Log2.logger.debug(
                    "Session",
                    "SessionFlow was updated due to activity resume",
                    "Session Id" to sessionNumberStore.sessionId,
                    "Session Num" to sessionNumberStore.sessionNumber,
                    "Last Activity" to holder.activities.last()
                )
                holder.flowEvents.publish(true)
            }
            2 -> {
                val error = argument as Throwable
                Log2.logger.error(
                    "Session",
                    "Error trying to update activity duration in sessionFlow",
                    error,
                    "Session Id" to holder.sessionNumberStore.sessionId,
                    "Session Num" to holder.sessionNumberStore.sessionNumber,
                    *((error as? SessionException)?.args?.toList() ?: emptyList()).toTypedArray()
                )
                holder.flowEvents.publish(false)
            }
            3 -> {
                val activityName = argument as String
                val activities = holder.activities
                if (activities.isEmpty()) {
                    // A pause needs a prior resume recorded in the flow.
                    throw SessionException("SessionFlow is empty", "Activity Name" to activityName)
                }
                if (activities.last().name == activityName) {
                    val activity = activities.last()
                    // Adds the time since the last resume, e.g. 3000 ms stored and startTime 5 s
                    // ago gives 8000 ms.
                    activity.duration = activity.duration +
                        Durations.now().minus(activities.last().startTime).toMillis()
                    activities.markDirty()
                    val sessionNumberStore = holder.sessionNumberStore
                    Log2.logger.debug(
                        "Session",
                        "Activity duration was updated in the sessionFlow",
                        "Session Id" to sessionNumberStore.sessionId,
                        "Session Num" to sessionNumberStore.sessionNumber,
                        "Activity" to activities.last().name,
                        "Duration" to activities.last().duration
                    )
                    holder.flowEvents.publish(false)
                    return
                }
                // Reached when the last activity differs from the paused one, e.g. B was resumed
                // but A is reported paused.
                throw SessionException(
                    "Wrong value as last seen activity in sessionFlow",
                    "Expected" to activityName,
                    "Actual" to activities.last().name
                )
            }
            4 -> {
                // The delay comes from the endSessionTriggerTime setting, five minutes by default;
                // the spec's REPLACE policy makes each new schedule restart the countdown.
                holder.dispatch.scheduleOnce(
                    SessionEndDetectorTask.SessionEndDetectorSpec,
                    initialDelay = holder.componentRegistry.getTime("endSessionTriggerTime", Duration(5L, TimeUnit.MINUTES))
                )
            }
            else -> {
                // This name equals SessionEndDetectorSpec.taskName(), so it stops a pending end
                // detector before it runs.
                holder.dispatch.cancelTask("tapsell_session_end_detector")
            }
        }
    }
}
