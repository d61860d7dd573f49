/*
 * Mutable singleton slots for the Session component's shared objects; each starts null and nothing
 * here fills or clears them, so callers must assign a slot before any code reads it.
 */
package di

import compat.ComponentWrapper
import core.CoreComponent
import guard.SessionEndGuard
import ir.tapsell.sentry.SentryComponent
import ir.tapsell.session.ActivityEvents
import ir.tapsell.session.SessionCountProvider
import ir.tapsell.session.SessionNumberStore
import lifecycle.SessionLifecycleCallbacks
import provider.SessionProvider

// The Session component's objects, each kept in its holder once built.

object ComponentHolder {
    /**
     * Extensions' provideDispatcher and provideScheduler read this with !!, throwing if it is
     * still null.
     */
    var coreComponent: CoreComponent? = null
    var sentryComponent: SentryComponent? = null
}

object WrapperHolderCache {
    var instance: ActivityEvents? = null
}

object ComponentWrapperCache {
    var instance: ComponentWrapper? = null
}

object LifecycleCallbacksCache {
    var instance: SessionLifecycleCallbacks? = null
}

object SessionNumberStoreCache {
    var instance: SessionNumberStore? = null
}

object SessionProviderCache {
    var instance: SessionProvider? = null
}

object SessionCountProviderCache {
    var instance: SessionCountProvider? = null
}

object SessionEndGuardHolder {
    var instance: SessionEndGuard? = null
}
