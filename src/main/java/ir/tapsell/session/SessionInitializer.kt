/*
 * Sets up the Session component in two phases. preInitialize fetches the Core and Sentry
 * components and stores them in ComponentHolder. It also registers the activity lifecycle
 * callbacks and then the SessionComponent. postInitialize reads ComponentHolder.coreComponent as
 * set there. It creates shared objects on demand in the cache singletons: one ActivityEvents
 * holder and one SessionNumberStore. It then wires the events: the wrapper's resumed and paused
 * streams, the session provider's sessionStarted filters and activity subscriptions, and the
 * session count provider in the Sentry collector.
 */
package ir.tapsell.session

import android.app.Application
import android.content.Context
import app.storage.ServiceLocator
import compat.ComponentWrapper
import core.CoreComponent
import di.ComponentHolder
import di.ComponentWrapperCache
import di.LifecycleCallbacksCache
import di.SessionCountProviderCache
import di.SessionNumberStoreCache
import di.SessionProviderCache
import di.WrapperHolderCache
import app.events.BaseEventSource
import app.events.EventSubject
import app.events.FilterWrapper
import extensions.observe
import extensions.provideDispatcher
import extensions.provideScheduler
import handler.SessionEventHandler
import ad.bridge.ComponentInitializer
import ir.tapsell.core.DependencyProvider
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.sentry.SentryComponent
import lifecycle.SessionLifecycleCallbacks
import provider.SessionProvider

class SessionInitializer: ComponentInitializer() {
    /**
     * Set only in preInitialize; reading it before that throws.
     */
    lateinit var sessionComponent: SessionComponent

    override fun postInitialize(context: Context) {
        // Forward the holder's events to the component wrapper
        if (ComponentWrapperCache.instance == null) {
            if (WrapperHolderCache.instance == null) {
                // Every creation site checks WrapperHolderCache first, so objects built here share
                // a single ActivityEvents holder.
                WrapperHolderCache.instance = ActivityEvents()
            }
            ComponentWrapperCache.instance = ComponentWrapper(WrapperHolderCache.instance!!)
        }
        val wrapper = ComponentWrapperCache.instance!!
        val wrapperHolder = wrapper.holder
        // The two handlers differ only in the second argument: 0 for resumed, 1 for paused.
        wrapperHolder.resumed.observe(SessionEventHandler(wrapper, 0))
        wrapperHolder.paused.observe(SessionEventHandler(wrapper, 1))

        // Subscribe the session provider to its events
        if (SessionProviderCache.instance == null) {
            if (WrapperHolderCache.instance == null) {
                WrapperHolderCache.instance = ActivityEvents()
            }
            val holder = WrapperHolderCache.instance!!
            if (SessionNumberStoreCache.instance == null) {
                // Created here or in the session count block, whichever runs first; both check the
                // cache, so one store is shared.
                SessionNumberStoreCache.instance =
                    SessionNumberStore((ComponentHolder.coreComponent as DependencyProvider).preferenceStore())
            }
            val sessionNumberStore = SessionNumberStoreCache.instance!!
            val dispatcher = provideDispatcher()
            val scheduler = provideScheduler()
            // The same preference store that backs the session number store.
            val preferences = (ComponentHolder.coreComponent as DependencyProvider).preferenceStore()
            SessionProviderCache.instance =
                SessionProvider(holder, sessionNumberStore, dispatcher, scheduler, preferences)
        }
        val sessionProvider = SessionProviderCache.instance!!
        val providerHolder = sessionProvider.holder
        val sessionStarted = sessionProvider.sessionStarted
        // Keep this add/observe order: callback 4 is registered right after the NEGATE filter is
        // added, and callback 5 after the IDENTITY_BOOLEAN filter. (The filters are those of
        // app.events.JsonConfigLambda, which is not in the build.)
        sessionStarted.operators.add(FilterWrapper { !(it as Boolean) })
        sessionStarted.observe(SessionFlowLambda(sessionProvider, 4))
        sessionStarted.operators.add(FilterWrapper { it as Boolean })
        sessionStarted.observe(SessionFlowLambda(sessionProvider, 5))

        // Callbacks 0 and 1 take the resumed activities, and callbacks 2 and 3 the paused ones.
        BaseEventSource.subscribe(providerHolder.resumed,
            SessionFlowLambda(sessionProvider, 0), SessionFlowLambda(sessionProvider, 1))

        BaseEventSource.subscribe(providerHolder.paused,
            SessionFlowLambda(sessionProvider, 2), SessionFlowLambda(sessionProvider, 3))

        // Add the session count to the Sentry report data
        if (SessionCountProviderCache.instance == null) {
            if (SessionNumberStoreCache.instance == null) {
                SessionNumberStoreCache.instance =
                    SessionNumberStore((ComponentHolder.coreComponent as DependencyProvider).preferenceStore())
            }
            val sessionNumberStore = SessionNumberStoreCache.instance!!
            val tracker = SentryComponent.provideTracker()
            SessionCountProviderCache.instance = SessionCountProvider(sessionNumberStore, tracker)
        }
        val sessionCountProvider = SessionCountProviderCache.instance!!
        val collector = sessionCountProvider.tracker.collector
        // The provider is added with no check for presence, but its single key merges through
        // putAll, so a repeat still yields one entry.
        collector.providers.add(sessionCountProvider)
    }

    override fun preInitialize(context: Context) {
        // Both components are checked before either is stored, so ComponentHolder is filled only
        // when both exist.
        val coreComponent = ServiceLocator.get(CoreComponent::class.java)
        if (coreComponent == null) {
            throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        }

        val sentryComponent = ServiceLocator.get(SentryComponent::class.java)
        if (sentryComponent == null) {
            throw ComponentNotAvailableException("Could not obtain Tapsell component Sentry")
        }

        ComponentHolder.coreComponent = coreComponent
        ComponentHolder.sentryComponent = sentryComponent

        sessionComponent = SessionComponent()

        // The cast requires the application context to be an Application.
        val app = context.applicationContext as Application
        if (LifecycleCallbacksCache.instance == null) {
            if (WrapperHolderCache.instance == null) {
                WrapperHolderCache.instance = ActivityEvents()
            }
            LifecycleCallbacksCache.instance = SessionLifecycleCallbacks(WrapperHolderCache.instance!!)
        }
        // The cached callbacks instance is registered on each call of preInitialize.
        app.registerActivityLifecycleCallbacks(LifecycleCallbacksCache.instance!!)

        // Registered last, after the lifecycle callbacks are in place.
        ServiceLocator.register("Session", SessionComponent::class.java, sessionComponent)
    }
}
