/*
 * Restarts the SDK inside Robolectric. start clears the static providers, caches and globals an
 * earlier test left behind, installs a synchronous test WorkManager, stores the config and starts
 * the Initializer content provider. It then waits for the completion log line. registerMediator,
 * called after start, wires a Mediator onto the started core. runDelayedTask and runPeriodicTask
 * drive WorkManager's test driver so named work runs without real time passing. All of them poll
 * through waitFor.
 */
package ir.tapsell

import android.app.Application
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.collections.AdConfigLocator
import app.collections.ConfigProvider
import app.collections.CoreComponentHolder
import app.storage.ComponentRegistry
import app.storage.ServiceLocator
import app.support3.Duration
import core.CoreComponent
import holders.InstanceHolder
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.mediation.AdNetworkManager
import mediator.Mediator
import app.media2.MediaCodecHelper
import di.*
import ir.tapsell.core.internal.init.Initializer
import ir.tapsell.sentry.SentryComponent
import logging.Log2
import logging.LogEvent
import logging.Logger2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import providers.*
import services.TapsellStorage

/** Starts the SDK as the app's start does, afresh for each test, with [config] as the stored remote config. */
object TestSdk {
    /** A config holding just [entries] (a time as a Duration); any other key gives its default. */
    fun settings(vararg entries: Pair<String, Any?>): ComponentRegistry = object : ComponentRegistry {
        // A value of the wrong type also gives the default, because each getter casts with as?; an
        // Int stored under a key read with getLong gives the Long default.
        override val values: Map<String, Any?> = mapOf(*entries)
        override fun getString(key: String, default: String) = values[key] as? String ?: default
        override fun getBoolean(key: String, default: Boolean) = values[key] as? Boolean ?: default
        override fun getInt(key: String, default: Int) = values[key] as? Int ?: default
        override fun getLong(key: String, default: Long) = values[key] as? Long ?: default
        override fun getTime(key: String, default: Duration) = values[key] as? Duration ?: default
    }

    fun start(app: Application, config: String = "{}") {
        // Each holder's instance is set to null by reflection; setInstance is found by using
        // getInstance's return type as its parameter type, so the next start builds every
        // component afresh.
        listOf(ContextModuleProvider, CoreModuleProvider, ApplicationContextProvider, ConfigLogHandlerProvider,
            LifecycleObserverProvider, CoreLifecycleProvider, TapsellStorageProvider, TapsellConfigProvider,
            TaskSchedulerProvider, CorePrefsProvider, UserIdManagerProvider, NetworkCourierProvider, ConfigUpdaterProvider,
            ClockServiceProvider, DeviceTimeSourceProvider, StorageBindingProvider, StoreAdapterProvider,
            ApiClientProvider, SentryConfigProvider, CrashReporterProvider, EventFactoryProvider, ReportSchedulerProvider,
            WrapperHolderCache, ComponentWrapperCache, LifecycleCallbacksCache, SessionNumberStoreCache, SessionProviderCache,
            SessionCountProviderCache, SessionEndGuardHolder,
        ).forEach { it.javaClass.getMethod("setInstance", it.javaClass.getMethod("getInstance").returnType).invoke(it, null) }
        // SentryComponent's static tracker and collector fields are nulled the same way.
        listOf("tracker", "collector").forEach {
            SentryComponent::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        ServiceLocator.services.clear()
        Log2.loggers.clear()
        // Resets the default uncaught exception handler so none set earlier stays in place.
        Thread.setDefaultUncaughtExceptionHandler(null)
        // A synchronous executor runs enqueued work on the calling thread, so tests see its result
        // without waiting on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, androidx.work.Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // The config is written to storage before the initializer starts, so the SDK finds it
        // already stored when it starts.
        TapsellStorage(app).putString("tapsell_config", config)
        var started = false
        // This logger is added after the clear above; it watches for the completion message that
        // start waits on.
        Log2.loggers.add(object : Logger2 {
            override fun dispatch(event: LogEvent) { if (event.message == "Tapsell initialization completed") started = true }
        })
        // Creating the Initializer content provider starts the SDK as an app's start would.
        Robolectric.setupContentProvider(Initializer::class.java)
        // Fails with "timed out" if initialization does not finish within 10 seconds.
        waitFor { started }
    }

    /** After [start]: a Mediator registered with a fresh ad-network manager (returned) on the SDK's core and clock, as network initializers find it. */
    fun registerMediator(): AdNetworkManager {
        // The core and clock come from the ServiceLocator that start filled; the !! fails if start
        // has not run first.
        CoreComponentHolder.coreComponent = ServiceLocator.get(CoreComponent::class.java)!!
        CoreComponentHolder.clockComponent = ServiceLocator.services["Clock"] as SessionComponentFactory
        // Clears the repository and mediator that an earlier test may have left.
        AdConfigLocator.repository = null
        ConfigProvider.adNetworkMediator = null
        // MediaCodecHelper(16) becomes the shared instance the new manager is built on.
        InstanceHolder.instance = MediaCodecHelper(16)
        val manager = AdNetworkManager(InstanceHolder.instance!!)
        ServiceLocator.register("Mediator", Mediator::class.java, object : Mediator {
            override val adNetworkManager = manager
            // Only adNetworkManager is meant to be read; reading networkComponent throws.
            override val networkComponent get() = error("unused")
        })
        return manager
    }

    /**
     * Checks the condition every 20 ms, idling the main looper between checks so posted work runs;
     * throws IllegalStateException "timed out" after 10 seconds.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the one-time task [name] once its delay is over. */
    fun runDelayedTask(app: Application, name: String) {
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get() }
        // Waits until work with that unique name has been enqueued.
        waitFor { work().isNotEmpty() }
        // Marks the initial delay as met so the test WorkManager runs the work at once; single
        // fails if more than one work has the name.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work().single().id)
        // Returns once the work has finished, whatever its outcome.
        waitFor { work().single().state.isFinished }
    }

    /** Runs the periodic task [name] once, as WorkManager would when its time comes. */
    fun runPeriodicTask(app: Application, name: String) {
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get() }
        waitFor { work().isNotEmpty() }
        val id = work().single().id
        // Meeting the constraints and the period delay lets the work run once. No wait follows,
        // because the synchronous executor runs it inside these calls.
        WorkManagerTestInitHelper.getTestDriver(app)!!.apply {
            setAllConstraintsMet(id)
            setPeriodDelayMet(id)
        }
    }
}
