/*
 * Handles a config fetch result, chosen by kind: 0 means the result is the new config map, and any
 * other kind means it is the failure Throwable. On success, the map plus the current user id is
 * merged into the stored config, change listeners are notified, the task completes and
 * configFetched fires. On failure, configFetched still fires before the task is retried.
 */
package ir.tapsell.core

import logging.Log2
import work.TaskCompletion

internal class ConfigFetchCallback(
    private val components: ConfigUpdater,
    private val completion: TaskCompletion,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val config = result as Map<String, Any?>
                Log2.debug("Config", "New SDK config was retrieved successfully.", "Config" to config)

                with(components) {
                    val updatedConfig = config.toMutableMap()
                    val userId = userIdManager.prefs.id
                    // An empty id is stored as null.
                    updatedConfig["userId"] = userId.ifEmpty { null }
                    tapsellConfig.store.putAll(updatedConfig)
                    // Listeners are notified only after putAll, so they read the merged values.
                    tapsellConfig.changeListeners.notifyChanged()
                    completion.success()
                    coreLifecycle.configFetched.fire()
                }
            }
            else -> {
                val error = result as Throwable
                Log2.warn("Config", "Failure trying to get SDK config. Scheduling a retry.", error)
                components.coreLifecycle.configFetched.fire()
                completion.retry()
            }
        }
    }
}
