package ir.tapsell.core

import ads.core.AdLoaderHolder
import ads.core.ApplicationHolder
import ads.core.ConfigStoreHolder
import ads.core.ContextHolder
import ads.core.CoreLifecycleHolder
import ads.core.HttpClientProvider
import ads.core.ModuleAdapterHolder
import ads.core.MoshiFactoryHolder
import ads.core.PreferenceStoreHolder
import ads.core.SessionBridgeHolder
import ads.loader.AdLoaderHelper
import android.content.Context
import app.bridge6.ModuleAdapter
import app.config.ConfigStore
import app.core.CoreComponent
import app.session.SessionBridge
import app.storage.PreferenceStore
import ir.tapsell.core.moshi.MoshiFactory

// Each dependency is created on first access and cached in its holder.
internal class DependencyProvider : CoreComponent {
    /**
     * Also creates moshiFactory and context when this is the first access.
     */
    override val apiClient: PreferenceStore
        get() {
            if (PreferenceStoreHolder.instance == null) {
                PreferenceStoreHolder.instance = PreferenceStore(moshiFactory, context)
            }
            return PreferenceStoreHolder.instance!!
        }
    override val configStore: ConfigStore
        get() {
            if (ConfigStoreHolder.instance == null) {
                // getClient is called only when this store is first created.
                ConfigStoreHolder.instance = ConfigStore(HttpClientProvider.getClient())
            }
            return ConfigStoreHolder.instance!!
        }

    override val context: Context
        get() {
            if (ContextHolder.instance == null) {
                // Taken from ApplicationHolder on first access, then reused even if that holder
                // changes.
                ContextHolder.instance =
                    ApplicationHolder.instance.context
            }
            return ContextHolder.instance!!
        }

    override val moshiFactory: MoshiFactory
        get() {
            if (MoshiFactoryHolder.instance == null) {
                MoshiFactoryHolder.instance = MoshiFactory()
            }
            return MoshiFactoryHolder.instance!!
        }

    override val adapter: ModuleAdapter
        get() {
            if (ModuleAdapterHolder.instance == null) {
                // Requires context, so reading adapter first also fills ContextHolder.
                ModuleAdapterHolder.instance = ModuleAdapter(context, 24)
            }
            return ModuleAdapterHolder.instance!!
        }

    override val adLoader: AdLoaderHelper
        get() {
            if (AdLoaderHolder.instance == null) {
                // Built from context and adapter, which are created first if absent.
                AdLoaderHolder.instance = AdLoaderHelper(context, adapter)
            }
            return AdLoaderHolder.instance!!
        }

    /**
     * Cached in CoreLifecycleHolder, not AdLoaderHolder, so this is a separate instance from
     * adLoader.
     */
    override val adLoader2: AdLoaderHelper
        get() {
            if (CoreLifecycleHolder.instance == null) {
                CoreLifecycleHolder.instance = AdLoaderHelper()
            }
            return CoreLifecycleHolder.instance!!
        }

    override val sessionBridge: SessionBridge
        get() {
            if (SessionBridgeHolder.instance == null) {
                // Needs context, resolved through the context getter.
                SessionBridgeHolder.instance = SessionBridge(context = context)
            }
            return SessionBridgeHolder.instance!!
        }
}
