/*
 * Starts the SDK core through its Initializer content provider against an SdkServer and checks
 * what start-up registers and schedules in WorkManager. Setup resets every process-wide holder,
 * the HTTP client, the service map and the loggers, installs a test WorkManager with a synchronous
 * executor, and stores a config pointing the core at the server before the provider runs.
 * Scheduled work is then run on demand: runTask marks one unique work's constraints met and waits
 * on the main looper until it has finished. The tests follow the user-id fetch, the one-time
 * config fetch and the periodic config fetch that a fetched config enables.
 */
package ir.tapsell.core

import android.app.Application
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ads.core.HttpClientProvider
import app.storage.ServiceLocator
import core.CoreComponent
import di.*
import ir.tapsell.core.internal.init.Initializer
import logging.Log2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdkserver.SdkServer
import services.TapsellStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreStartupTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created with each test instance, so each test gets its own server, stopped in stopServer.
     */
    private val server = SdkServer().start()

    @Before
    fun startCore() {
        // The SDK's holders live as long as the process; each test starts a fresh one.
        listOf(ContextModuleProvider, CoreModuleProvider, ApplicationContextProvider, ConfigLogHandlerProvider,
            LifecycleObserverProvider, CoreLifecycleProvider, TapsellStorageProvider, TapsellConfigProvider,
            TaskSchedulerProvider, CorePrefsProvider, UserIdManagerProvider, NetworkCourierProvider, ConfigUpdaterProvider,
        ).forEach { it.javaClass.getMethod("setInstance", it.javaClass.getMethod("getInstance").returnType).invoke(it, null) }
        // The client field is private, so reflection clears it; together with the
        // setInstance(null) calls above, whose parameter type is taken from each provider's
        // getInstance return type, this leaves nothing from an earlier test for the core to reuse.
        HttpClientProvider::class.java.getDeclaredField("client").apply { isAccessible = true }.set(HttpClientProvider, null)
        // Cleared so the first-key check below sees only what this start registers.
        ServiceLocator.services.clear()
        Log2.loggers.clear()

        // With a synchronous executor, a work item runs as soon as the test driver releases its
        // constraints, which runTask relies on.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, androidx.work.Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // The setting the core reads for its server, pointed at the stand-in.
        TapsellStorage(app).putString("tapsell_config", """{"apiBaseUrl":"${server.baseUrl}"}""")
        // Installing the provider is what starts the core, so it must come after the config is
        // stored.
        Robolectric.setupContentProvider(Initializer::class.java)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The infos of one unique work name; an empty list when nothing was enqueued under it.
     */
    private fun work(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /**
     * Polls for up to 10 s, idling the main looper each round so posted callbacks run, and throws
     * IllegalStateException "timed out" when the time is up.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Expects exactly one work under the name; it fails the test unless that work ends SUCCEEDED
     * rather than FAILED or CANCELLED.
     */
    private fun runTask(name: String) {
        val info = work(name).single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(info.id)
        waitFor { work(name).single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work(name).single().state)
    }

    @Test
    fun startUpRegistersCoreThenPostInitializesAndSchedulesFetches() {
        assertNotNull(ServiceLocator.get(CoreComponent::class.java))
        // The check is on order: Core has to be the first service registered.
        assertEquals("Core", ServiceLocator.services.keys.first())

        waitFor { work("tapsell_one_time_config_fetch_task").isNotEmpty() }
        assertTrue(Log2.loggers.any { it is LogcatLogger })
        assertEquals(1, work("tapsell_user_id_fetch_one_time_task").size)
        assertEquals(1, work("tapsell_user_id_fetch_task").size)
        // The periodic config fetch is not yet scheduled; the last test shows it appears once a
        // fetched config enables updates.
        assertTrue(work("tapsell_config_fetch_task").isEmpty())
    }

    @Test
    fun userIdFetchStoresTheIdAndSendsItInLaterHeaders() {
        waitFor { work("tapsell_one_time_config_fetch_task").isNotEmpty() }
        runTask("tapsell_user_id_fetch_one_time_task")

        val userId = server.userIds[app.packageName]!!.single()
        assertEquals(userId, CorePrefsProvider.get().id)
        // The user-id request is the only request so far, and it went out without a user-id
        // header.
        assertFalse(server.requests.single().headers.containsKey("user-id"))

        runTask("tapsell_one_time_config_fetch_task")
        // The config fetch made afterwards carries the stored id.
        assertEquals(userId, server.requests.last().headers["user-id"])
    }

    @Test
    fun configFetchStoresTheConfigForEveryReader() {
        server.sdkConfig["configUpdateEnabled"] = true
        server.sdkConfig["configUpdateInterval"] = 7_200_000
        // A level that is no LogLevel name: logging goes on at the default level.
        server.sdkConfig["logcatLogLevel"] = "info"
        waitFor { work("tapsell_one_time_config_fetch_task").isNotEmpty() }
        runTask("tapsell_one_time_config_fetch_task")
        Log2.info("Core", "Config", "fetched")

        val config = ServiceLocator.get(CoreComponent::class.java)!!.tapsellConfig()
        // Fetched before any user id was: none is stored.
        assertEquals("", config.getString("userId", ""))
        assertTrue(config.getBoolean("configUpdateEnabled", false))
        // The interval comes back as the 7 200 000 ms sent; the one-unit default is not used.
        assertEquals(7_200_000L, config.getTime("configUpdateInterval", ads.core.Durations.of(1L)).toMillis())
        assertTrue(TapsellStorage(app).getString("tapsell_config", "").contains("configUpdateEnabled"))
        // Enabled by the fetched config, the periodic fetch is now scheduled once.
        assertEquals(1, work("tapsell_config_fetch_task").size)
    }
}
