package ir.tapsell.mediation.billboard

import config.BillboardConfig
import config.ConfigChangeNotifier
import config.ConfigStore
import core.CoreComponent
import logging.LogHub
import repository.BillboardRepository
import scheduling.RetryHelper
import work.WorkResult

internal class ConfigFetcher(
    val coreComponent: CoreComponent,
    val repository: BillboardRepository,
    val billboardConfig: BillboardConfig,
    val retryHelper: RetryHelper,
    val scheduler: com.google.firebase.messaging.p_2,
) {
    /**
     * On success the config is stored before listeners are notified, so they read the new values.
     * Any failure returns Retry and leaves the stored config untouched.
     */
    suspend operator fun invoke(): WorkResult {
        val result = repository.getConfig()
        val error = result.exceptionOrNull()
        if (error == null) {
            val config = result.getOrThrow()
            LogHub.log.info("Billboard", "New Billboard config was retrieved successfully.", "Config" to config)
            (billboardConfig.store as ConfigStore).putAll(config)
            (billboardConfig.changeNotifier as ConfigChangeNotifier).notifyChanged()
            return WorkResult.Success
        }
        LogHub.log.warn("Billboard", "Failure trying to get Billboard config. Scheduling a retry.", error)
        return WorkResult.Retry
    }
}
