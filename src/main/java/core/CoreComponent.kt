package core

import android.content.Context
import app.config.ConfigStore
import ir.tapsell.core.moshi.MoshiFactory
import lifecycle.CoreLifecycle
import scheduler.TaskScheduler
import services.TapsellConfig
import services.TapsellStorage

/**
 * What the Core component gives the other components: find it with
 * ServiceLocator.get(CoreComponent::class.java).
 */
interface CoreComponent {
    val context: Context
    val moshiFactory: MoshiFactory
    val configStore: ConfigStore

    fun coreLifecycle(): CoreLifecycle

    fun tapsellConfig(): TapsellConfig

    fun taskScheduler(): TaskScheduler

    fun storage(): TapsellStorage
}
