/*
 * Supplies the core component's dependencies. The preference store and config store are built
 * lazily here and kept in private nullable fields. The HTTP client, context, Moshi factory,
 * lifecycle, config, scheduler and storage are fetched from their providers on every call. The
 * preference store is built from the Moshi factory and context getters, and the config store from
 * the shared HTTP client, so those providers must be ready before either store is first accessed.
 */
package ir.tapsell.core

import ads.core.HttpClientProvider
import android.content.Context
import android.content.pm.PackageManager
import app.storage.PreferenceStore
import app.config.ConfigStore
import core.CoreComponent
import di.ApplicationContextProvider
import di.CoreLifecycleProvider
import di.MoshiFactoryProvider
import di.TapsellConfigProvider
import di.TapsellStorageProvider
import di.TaskSchedulerProvider
import ir.tapsell.core.moshi.MoshiFactory
import okhttp3.OkHttpClient

// Each dependency is created on first access and cached in its holder.
internal class DependencyProvider : CoreComponent {
    /**
     * Builds the store on the first call and returns that same instance afterwards; the !! holds
     * because the field is set just above when it was null.
     */
    override fun preferenceStore(): PreferenceStore {
        if (preferenceStoreInstance == null) {
            preferenceStoreInstance = PreferenceStore(moshiFactory, context)
        }
        return preferenceStoreInstance!!
    }

    override val httpClient: OkHttpClient
        get() = HttpClientProvider.getClient()

    /**
     * Looks up this app's own ApplicationInfo with GET_META_DATA so manifest meta-data is
     * included; a fresh lookup runs on every call.
     */
    override fun appInfo() = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

    override val configStore: ConfigStore
        get() {
            if (configStoreInstance == null) {
                // Uses the same client that the httpClient getter returns.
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

    /**
     * Reads through coreLifecycle(), so the lifecycle provider must already be available.
     */
    fun packageHelper() = coreLifecycle().packageHelper

    /**
     * Both stay null until their accessor first runs and are never reset afterwards.
     */
    private var configStoreInstance: ConfigStore? = null
    private var preferenceStoreInstance: PreferenceStore? = null
}
