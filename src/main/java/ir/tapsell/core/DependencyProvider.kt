package ir.tapsell.core

import ads.core.HttpClientProvider
import android.content.Context
import app.config.ConfigStore
import core.CoreComponent
import di.ApplicationContextProvider
import di.CoreLifecycleProvider
import di.MoshiFactoryProvider
import di.TapsellConfigProvider
import di.TapsellStorageProvider
import di.TaskSchedulerProvider
import ir.tapsell.core.moshi.MoshiFactory

// Each dependency is created on first access and cached in its holder.
internal class DependencyProvider : CoreComponent {
    override val configStore: ConfigStore
        get() {
            if (configStoreInstance == null) {
                // getClient is called only when this store is first created.
                configStoreInstance = ConfigStore(HttpClientProvider.getClient())
            }
            return configStoreInstance!!
        }

    override val context: Context
        get() {
            // Taken from the context module on first access, then reused.
            return ApplicationContextProvider.get()
        }

    override val moshiFactory: MoshiFactory
        get() {
            return MoshiFactoryProvider.get()
        }

    override fun coreLifecycle() = CoreLifecycleProvider.get()

    override fun tapsellConfig() = TapsellConfigProvider.get()

    override fun taskScheduler() = TaskSchedulerProvider.get()

    override fun storage() = TapsellStorageProvider.get()

    fun packageHelper() = coreLifecycle().packageHelper

    private var configStoreInstance: ConfigStore? = null
}
