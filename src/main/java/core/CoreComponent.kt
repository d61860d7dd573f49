package core

import android.content.Context
import android.content.pm.ApplicationInfo
import app.storage.PreferenceStore
import okhttp3.OkHttpClient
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

    /** The SDK's HTTP client: standard headers on every request, gzip where marked. */
    val httpClient: OkHttpClient

    fun coreLifecycle(): CoreLifecycle

    fun tapsellConfig(): TapsellConfig

    fun taskScheduler(): TaskScheduler

    fun storage(): TapsellStorage

    fun preferenceStore(): PreferenceStore

    /** The host app's info, with its manifest meta-data. */
    fun appInfo(): ApplicationInfo
}
