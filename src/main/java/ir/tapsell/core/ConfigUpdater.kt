package ir.tapsell.core

import com.google.firebase.messaging.p_2
import engine.NetworkCourier
import lifecycle.CoreLifecycle
import scheduler.TaskScheduler
import services.TapsellConfig

/**
 * Bundles the dependencies that ConfigFetchCallback and the config scheduling steps read.
 */
internal class ConfigUpdater(
    val taskScheduler: TaskScheduler,
    val networkCourier: NetworkCourier,
    val tapsellConfig: TapsellConfig,
    val coreLifecycle: CoreLifecycle,
    val userIdManager: p_2
)
