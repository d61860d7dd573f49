/*
 * Fetches the billboard config from the repository once per invoke call and turns the outcome into
 * a WorkResult: SUCCESS after the new values are stored and announced, RETRY after the failure is
 * logged.
 */
package ir.tapsell.mediation.billboard

import core.CoreComponent
import logging.Log2
import repository.BillboardRepository
import services.TapsellConfig
import work.WorkResult

internal class ConfigFetcher(
    val coreComponent: CoreComponent,
    val repository: BillboardRepository,
    val billboardConfig: TapsellConfig,
) {
    suspend operator fun invoke(): WorkResult {
        val result = repository.getConfig()
        val error = result.exceptionOrNull()
        if (error == null) {
            // getOrThrow cannot throw here because the error was already checked to be null.
            val config = result.getOrThrow()
            Log2.info("Billboard", "New Billboard config was retrieved successfully.", "Config" to config)
            // Values are written before listeners are notified, so a listener reading the store
            // already sees the new config.
            billboardConfig.store.putAll(config)
            billboardConfig.changeListeners.notifyChanged()
            return WorkResult.SUCCESS
        }
        Log2.warn("Billboard", "Failure trying to get Billboard config. Scheduling a retry.", error)
        return WorkResult.RETRY
    }
}
