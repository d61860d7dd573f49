package ir.tapsell.core

import ads.core.Durations
import engine.NetworkCourier
import lifecycle.CoreLifecycle
import scheduler.TaskScheduler
import services.TapsellConfig
import taskdefs.OneTimeTasks
import taskdefs.PeriodicTaskOptions

/**
 * Bundles the dependencies that ConfigFetchCallback and the config scheduling steps read.
 */
internal class ConfigUpdater(
    val taskScheduler: TaskScheduler,
    val networkCourier: NetworkCourier,
    val tapsellConfig: TapsellConfig,
    val coreLifecycle: CoreLifecycle,
    val userIdManager: UserIdManager
) {
    /**
     * The periodic config fetch follows "configUpdateEnabled" (off when absent) and
     * "configUpdateInterval".
     */
    fun scheduleConfigCaptureTaskIfEnabled() {
        if (tapsellConfig.getBoolean("configUpdateEnabled", false)) {
            taskScheduler.schedulePeriodic(PeriodicTaskOptions(tapsellConfig.getDuration("configUpdateInterval", Durations.of(1L)), 2))
        } else {
            taskScheduler.cancelTask("tapsell_config_fetch_task")
        }
    }

    /**
     * The config is fetched again when the stored user id differs from the one the config holds.
     */
    fun reportUserIdChange() {
        val currentUserId = userIdManager.prefs.id.ifEmpty { null }
        val savedUserId = tapsellConfig.getString("userId", "").ifEmpty { null }
        if (currentUserId != savedUserId) {
            taskScheduler.scheduleOnce(OneTimeTasks.configFetch)
        }
    }
}
