/*
 * Ends a user session when the scheduled detector runs: it reads the shared session state from
 * process-wide caches, publishes a SessionEndEvent and resets the flow. The SessionProvider, its
 * ActivityEvents and SessionNumberStore, and the SessionEndGuard are created and cached here when
 * missing. SessionEndGuard.ended stops the end from being published again while it stays true.
 * After the reset, sessionStarted is true, so the next resume with an empty flow draws a new
 * session id and number. SessionEndDetectorSpec describes how the work is enqueued.
 */
package ir.tapsell.session.tasks

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.support3.Duration
import di.ComponentHolder as CoreComponentHolder
import di.SessionEndGuardHolder
import di.SessionNumberStoreCache as SessionNumberStoreHolder
import di.SessionProviderCache as SessionProviderHolder
import di.WrapperHolderCache as DebugMetaHolder
import extensions.provideDispatcher
import extensions.provideScheduler
import guard.SessionEndGuard
import ir.tapsell.session.ActivityEvents
import taskdefs.OneTimeTaskOptions
import java.util.concurrent.TimeUnit
import ir.tapsell.core.DependencyProvider
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.session.SessionComponent
import ir.tapsell.session.SessionEndEvent
import ir.tapsell.session.SessionNumberStore
import logging.Log2
import provider.SessionProvider
import app.storage.ServiceLocator
import work.TaskCompletion

class SessionEndDetectorTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("sessionEndDetector", context, workerParameters) {

    /**
     * Assigned in doWork before any read.
     */
    lateinit var sessionProvider: SessionProvider

    override fun doWork(callback: TaskCompletion) {
        // Fails the work when no session component is registered, before any cache is touched.
        if (ServiceLocator.get(SessionComponent::class.java) == null) {
            throw TapsellException("Error trying to retrieve Session component instance in Session-end detector task")
        }
        // Builds the SessionProvider from cached parts, creating each one that is missing; a
        // missing coreComponent ends the work with UninitializedPropertyAccessException.
        if (SessionProviderHolder.instance == null) {
            if (DebugMetaHolder.instance == null) {
                DebugMetaHolder.instance = ActivityEvents()
            }
            val debugMeta = DebugMetaHolder.instance ?: uninitialized("instance")
            if (SessionNumberStoreHolder.instance == null) {
                val coreComponent = CoreComponentHolder.coreComponent ?: uninitialized("coreComponent")
                SessionNumberStoreHolder.instance =
                    SessionNumberStore((coreComponent as DependencyProvider).preferenceStore())
            }
            val sessionNumberStore = SessionNumberStoreHolder.instance ?: uninitialized("instance")
            if (CoreComponentHolder.coreComponent == null) {
                uninitialized("coreComponent")
            }
            val dispatch = provideDispatcher()
            if (CoreComponentHolder.coreComponent == null) {
                uninitialized("coreComponent")
            }
            val componentRegistry = provideScheduler()
            val coreComponent = CoreComponentHolder.coreComponent ?: uninitialized("coreComponent")
            val storage = (coreComponent as DependencyProvider).preferenceStore()
            SessionProviderHolder.instance =
                SessionProvider(debugMeta, sessionNumberStore, dispatch, componentRegistry, storage)
        }
        sessionProvider = SessionProviderHolder.instance ?: uninitialized("instance")
        // The guard gets the same cached ActivityEvents instance the provider receives when built
        // above.
        if (SessionEndGuardHolder.instance == null) {
            if (DebugMetaHolder.instance == null) {
                DebugMetaHolder.instance = ActivityEvents()
            }
            val debugMeta = DebugMetaHolder.instance ?: uninitialized("instance")
            SessionEndGuardHolder.instance = SessionEndGuard(debugMeta)
        }
        val sessionEndGuard = SessionEndGuardHolder.instance ?: uninitialized("instance")
        // When the guard already reports ended, nothing is published or cleared and the work still
        // succeeds.
        if (!sessionEndGuard.ended) {
            val provider = sessionProvider
            val sessionNumberStore = provider.sessionNumberStore
            val activities = provider.activities
            Log2.logger.debug(
                "Session",
                "User session ended",
                "Id" to sessionNumberStore.sessionId,
                "Num" to sessionNumberStore.sessionNumber,
                "Flow" to activities.map { it.name }
            )
            // The event carries id, number, activity names in flow order and their summed
            // durations, e.g. 8000 and 2000 ms give 10000.
            provider.endEvents.publish(
                SessionEndEvent(
                    sessionNumberStore.sessionId,
                    sessionNumberStore.sessionNumber,
                    activities.map { it.name },
                    activities.sumOf { it.duration }
                )
            )
            // Clearing the flow and setting sessionStarted make the next resume handled in
            // SessionFlowLambda start a new session.
            activities.clear()
            sessionNumberStore.sessionStarted = true
            sessionEndGuard.ended = true
        }
        // Success is reported whether or not a session was ended; a thrown exception skips it.
        callback.success()
    }

    /** Run once after the app went to the background; a newer schedule replaces the older. */
    object SessionEndDetectorSpec : OneTimeTaskOptions() {
        override fun workerClass() = SessionEndDetectorTask::class.java
        override fun taskName() = "tapsell_session_end_detector"
        override fun networkType() = NetworkType.NOT_REQUIRED
        override fun backoffPolicy() = BackoffPolicy.LINEAR
        /**
         * Retries back off linearly from 10 seconds.
         */
        override fun backoffDelay() = Duration(10L, TimeUnit.SECONDS)
        override fun maxAttempts() = 2
        override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
    }
}

/**
 * Returns Nothing, so it fits after ?: and lets the compiler treat the left value as non-null.
 */
private fun uninitialized(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
