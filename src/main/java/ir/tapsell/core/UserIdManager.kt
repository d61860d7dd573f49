package ir.tapsell.core

import lifecycle.CoreLifecycle
import scheduler.TaskScheduler
import services.TapsellConfig

/**
 * Keeps the user id that the server gave this device.
 */
internal class UserIdManager(
    val prefs: CorePrefs,
    val taskScheduler: TaskScheduler,
    val tapsellConfig: TapsellConfig,
    val coreLifecycle: CoreLifecycle,
) {
    fun updateUserId(userId: String) {
        prefs.id = userId
        coreLifecycle.userIdChanged.fire()
    }
}
