/*
 * Builds pooled touch events from MotionEvents and lazily assembles one cached h value from shared
 * holders. obtainTouchEvent reuses a pooled object when the pool has one. getSentryInstance fills
 * the store and client-builder holders on first need and requires
 * CoreComponentHolder.coreComponent to be set. It caches its result in instance for later calls.
 */
package app.collections

import ads.core.BootstrapProvider
import ads.core.ComponentContextFactory
import android.view.MotionEvent
import ir.tapsell.core.l
import ir.tapsell.sentry.h
import ir.tapsell.sentry.k
import network.HttpClientBuilder
import touch.PooledTouchEvent
import touch.TouchEventInfo

object SentryTouchFactory {
    /**
     * Assigned only by getSentryInstance; reading it before that call throws.
     */
    lateinit var instance: h

    fun obtainTouchEvent(
        eventName: String,
        action: Int,
        info: TouchEventInfo,
        event: MotionEvent,
        pos: ArrayList<Any>): PooledTouchEvent
    {
        // When the pool returns null, a new event is allocated instead.
        val pooledTouchEvent = PooledTouchEvent.pool.acquire() as PooledTouchEvent? ?: PooledTouchEvent()
        ComponentProvider.assertNotNull(event)
        pooledTouchEvent.init(
            info.surfaceId,
            action,
            event.getEventTime()
        )
        pooledTouchEvent.eventName = eventName
        // MotionEvent.obtain makes a copy, so the stored event stays valid after the caller
        // recycles its own.
        pooledTouchEvent.motionEvent = MotionEvent.obtain(event)
        // Every field is assigned because a pooled event may still hold values from its last use.
        pooledTouchEvent.coalescingKey = 0
        pooledTouchEvent.info = info
        pooledTouchEvent.pos = pos
        return pooledTouchEvent
    }

    fun getSentryInstance(): h {
        // Only the first call builds the value; later calls return the cached one.
        if (!::instance.isInitialized) {
            if (SentryStoreHolder.instance == null) {
                // The core component must already exist; it is checked before the store is created
                // and checked again below.
                if (CoreComponentHolder.coreComponent == null) {
                    throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                }
                SentryStoreHolder.instance = k(ComponentContextFactory.create())
            }
            val store = SentryStoreHolder.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (CoreComponentHolder.coreComponent == null) {
                throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            }
            val bootstrap = BootstrapProvider.getBootstrap()
            val helper = SentryProvider.provideHelper()
            if (SentryRepositoryHolder.instance == null) {
                // Created once with argument 1 and kept in SentryRepositoryHolder for later calls.
                SentryRepositoryHolder.instance = HttpClientBuilder(1)
            }
            val clientBuilder = SentryRepositoryHolder.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            val coreComponent = CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            // coreComponent is cast to l, so any other type throws ClassCastException here.
            instance = h(store, bootstrap, helper, clientBuilder, (coreComponent as l).h())
        }
        return instance
    }
}
