package ir.tapsell.session.tasks

import android.content.Context
import androidx.work.WorkerParameters
import common.ComponentRegistryProvider
import common.DispatchProvider
import guard.SessionEndGuard
import holders.CoreComponentHolder
import holders.DebugMetaHolder
import holders.SessionEndGuardHolder
import holders.SessionNumberStoreHolder
import holders.SessionProviderHolder
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.core.DependencyProvider
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.session.SessionComponent
import ir.tapsell.session.SessionEndEvent
import ir.tapsell.session.SessionNumberStore
import logging.Log2
import provider.SessionProvider
import app.storage.ServiceLocator
import app.support.MultiTypeDelegate

class SessionEndDetectorTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("sessionEndDetector", context, workerParameters) {

    lateinit var sessionProvider: SessionProvider

    override fun doWork(callback: MultiTypeDelegate) {
        // Without a registered SessionComponent the task fails instead of reporting a session end.
        if (ServiceLocator.get(SessionComponent::class.java) == null) {
            throw TapsellException("Error trying to retrieve Session component instance in Session-end detector task")
        }
        // Each holder is filled only when empty, so later runs reuse the same provider, store and
        // guard instead of building new ones.
        if (SessionProviderHolder.instance == null) {
            if (DebugMetaHolder.instance == null) {
                DebugMetaHolder.instance = c_2(6)
            }
            val debugMeta = DebugMetaHolder.instance ?: uninitialized("instance")
            if (SessionNumberStoreHolder.instance == null) {
                val coreComponent = CoreComponentHolder.coreComponent ?: uninitialized("coreComponent")
                SessionNumberStoreHolder.instance =
                    SessionNumberStore((coreComponent as DependencyProvider).storage())
            }
            val sessionNumberStore = SessionNumberStoreHolder.instance ?: uninitialized("instance")
            // coreComponent is checked before each provider call, so a missing core fails here
            // with UninitializedPropertyAccessException.
            if (CoreComponentHolder.coreComponent == null) {
                uninitialized("coreComponent")
            }
            val dispatch = DispatchProvider.provide()
            if (CoreComponentHolder.coreComponent == null) {
                uninitialized("coreComponent")
            }
            val componentRegistry = ComponentRegistryProvider.provide()
            val coreComponent = CoreComponentHolder.coreComponent ?: uninitialized("coreComponent")
            val storage = (coreComponent as DependencyProvider).storage()
            SessionProviderHolder.instance =
                SessionProvider(debugMeta, sessionNumberStore, dispatch, componentRegistry, storage)
        }
        sessionProvider = SessionProviderHolder.instance ?: uninitialized("instance")
        if (SessionEndGuardHolder.instance == null) {
            if (DebugMetaHolder.instance == null) {
                DebugMetaHolder.instance = c_2(6)
            }
            val debugMeta = DebugMetaHolder.instance ?: uninitialized("instance")
            SessionEndGuardHolder.instance = SessionEndGuard(debugMeta)
        }
        val sessionEndGuard = SessionEndGuardHolder.instance ?: uninitialized("instance")
        // When ended is true, nothing is published or cleared, but the callback below still runs.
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
            // The event is built before the flow is cleared. Reversing these would report an empty
            // flow and a zero total duration.
            provider.endEvents.publish(
                SessionEndEvent(
                    sessionNumberStore.sessionId,
                    sessionNumberStore.sessionNumber,
                    activities.map { it.name },
                    activities.sumOf { it.duration }
                )
            )
            activities.clear()
            // This makes the next resume with an empty flow assign a new session id and number.
            sessionNumberStore.sessionStarted = true
        }
        callback.invokeListener()
    }
}

/**
 * Returns Nothing so it can end an elvis chain, and it reuses the message of an unset lateinit.
 */
private fun uninitialized(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
