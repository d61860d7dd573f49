package ir.tapsell.mediation

import app.bridge2.ObjectWrapper
import app.collections.AdNetworkManagerHolder
import app.collections.AdRegistryHolder
import app.collections.AdRequestManagerHolder
import app.collections.AdShowerHolder
import app.collections.BillboardEventEmitterHolder
import ads.core.BootstrapProvider
import app.collections.ContextHelperHolder
import app.collections.CoreComponentHolder
import app.collections.FetchCallbackHolder
import app.collections.JsonUtils
import app.collections.MediaCodecHelperHolder
import app.collections.MediationRequestManagerHolder
import app.collections.ObjectWrapperHolder
import app.collections.ReadyTrackerHolder
import app.collections.ReportLocator
import app.collections.ReportMediaCodecHolder
import app.collections.ReporterHolder
import app.collections.RequestStateTrackerHolder
import app.collections.TaskFactoryHolder
import app.media2.MediaCodecHelper
import app.mediation2.AdRequestManager
import app.providers.AdConfigRepositoryProvider
import app.providers.ComponentRegistryProvider
import com.google.android.gms.internal.ads.br
import helpers.ContextHelper
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import mediator.Mediator
import registry.AdRegistry
import tasks.TaskFactory
import tracking.ReadyTracker

/**
 * Each getter returns a lazily created instance kept in a holder object. Missing dependencies are
 * created first and placed in their own holders, while existing ones are reused.
 */
class ComponentProvider : Mediator {

    /**
     * Creating the manager also queues a task on the shared helper's secondary lifecycle.
     */
    fun getAdNetworkManager(): AdNetworkManager {
        AdNetworkManagerHolder.run {
            if (instance == null) {
                if (MediaCodecHelperHolder.instance == null) {
                    // Every getter builds the helper the same way, so whichever getter runs first
                    // creates the shared instance.
                    MediaCodecHelperHolder.instance = MediaCodecHelper(16)
                }
                instance = AdNetworkManager(MediaCodecHelperHolder.instance!!)
            }
            return instance!!
        }
    }

    fun getStringHelper(): ObjectWrapper {
        ObjectWrapperHolder.run {
            if (instance == null) {
                // getLegacyAdapter fills the same holder, so the adapter wraps the same instance
                // this method returns.
                instance = ObjectWrapper('\u0000', 6)
            }
            return instance!!
        }
    }

    fun getProviderFactory(): TaskFactory {
        TaskFactoryHolder.run {
            if (instance == null) {
                instance = TaskFactory(22)
            }
            return instance!!
        }
    }

    fun getLegacyAdapter(): BillboardEventEmitter {
        BillboardEventEmitterHolder.run {
            if (instance == null) {
                if (ObjectWrapperHolder.instance == null) {
                    ObjectWrapperHolder.instance = ObjectWrapper('\u0000', 6)
                }
                instance = BillboardEventEmitter(ObjectWrapperHolder.instance!!)
            }
            return instance!!
        }
    }

    fun getAdNetworkRequestHandler(): FetchCallback {
        FetchCallbackHolder.run {
            if (instance == null) {
                // Dependencies are filled from the bottom up. The registry, state tracker, network
                // manager and context helper are each created only if absent. The request manager
                // is then built from whatever the holders contain.
                if (AdRequestManagerHolder.instance == null) {
                    if (AdRegistryHolder.instance == null) {
                        if (MediaCodecHelperHolder.instance == null) {
                            MediaCodecHelperHolder.instance = MediaCodecHelper(16)
                        }
                        // Uses the same arguments as getNetworkComponent. Whichever method runs
                        // first fills AdRegistryHolder for both.
                        AdRegistryHolder.instance = AdRegistry(
                            CoreComponentHolder.coreComponent.coreLifecycle,
                            BootstrapProvider.bootstrap,
                            AdConfigRepositoryProvider.adConfigRepository,
                            MediaCodecHelperHolder.instance!!,
                            ComponentRegistryProvider.componentRegistry,
                            CoreComponentHolder.coreComponent.apiClient
                        )
                    }
                    if (RequestStateTrackerHolder.instance == null) {
                        if (MediationRequestManagerHolder.instance == null) {
                            // getReporter shares these holders, so both handlers end up with one
                            // tracker and one request manager.
                            MediationRequestManagerHolder.instance = MediationRequestManager()
                        }
                        RequestStateTrackerHolder.instance =
                            RequestStateTracker(MediationRequestManagerHolder.instance!!)
                    }
                    if (AdNetworkManagerHolder.instance == null) {
                        if (MediaCodecHelperHolder.instance == null) {
                            MediaCodecHelperHolder.instance =
                                MediaCodecHelper(16)
                        }
                        AdNetworkManagerHolder.instance = AdNetworkManager(MediaCodecHelperHolder.instance!!)
                    }
                    if (ContextHelperHolder.instance == null) {
                        // Reading the core context here also fails if the core component has not
                        // been set.
                        ContextHelperHolder.instance =
                            ContextHelper(CoreComponentHolder.coreComponent.context, 18)
                    }
                    // fails if the core component has not been set yet
                    CoreComponentHolder.coreComponent
                    AdRequestManagerHolder.instance = AdRequestManager(
                        AdRegistryHolder.instance!!,
                        RequestStateTrackerHolder.instance!!,
                        AdNetworkManagerHolder.instance!!,
                        ContextHelperHolder.instance!!,
                        JsonUtils.instance,
                        ComponentRegistryProvider.componentRegistry
                    )
                }
                // fails if the core component has not been set yet
                CoreComponentHolder.coreComponent
                // Only FetchCallback is rebuilt when its holder is empty. An AdRequestManager that
                // already exists is reused.
                instance = FetchCallback(
                    AdRequestManagerHolder.instance!!,
                    ComponentRegistryProvider.componentRegistry
                )
            }
            return instance!!
        }
    }

    fun getReporter(): br {
        ReporterHolder.run {
            if (instance == null) {
                if (AdShowerHolder.instance == null) {
                    if (ReportMediaCodecHolder.instance == null) {
                        if (RequestStateTrackerHolder.instance == null) {
                            if (MediationRequestManagerHolder.instance == null) {
                                MediationRequestManagerHolder.instance = MediationRequestManager()
                            }
                            RequestStateTrackerHolder.instance =
                                RequestStateTracker(MediationRequestManagerHolder.instance!!)
                        }
                        // ReportMediaCodecHolder is separate from MediaCodecHelperHolder. This
                        // helper is built around the tracker, not with the constant used
                        // elsewhere.
                        ReportMediaCodecHolder.instance = MediaCodecHelper(RequestStateTrackerHolder.instance!!)
                    }
                    if (AdNetworkManagerHolder.instance == null) {
                        if (MediaCodecHelperHolder.instance == null) {
                            MediaCodecHelperHolder.instance =
                                MediaCodecHelper(16)
                        }
                        AdNetworkManagerHolder.instance = AdNetworkManager(MediaCodecHelperHolder.instance!!)
                    }
                    if (ReadyTrackerHolder.instance == null) {
                        // the core context is read but the tracker is created without it
                        CoreComponentHolder.coreComponent.context
                        ReadyTrackerHolder.instance = ReadyTracker()
                    }
                    // AdShower gets the report helper, not the lifecycle helper held by
                    // AdNetworkManager.
                    AdShowerHolder.instance = AdShower(
                        ReportMediaCodecHolder.instance!!,
                        AdNetworkManagerHolder.instance!!,
                        ReadyTrackerHolder.instance!!,
                        ReportLocator.getReportComponent()
                    )
                }
                // fails if the core component has not been set yet
                CoreComponentHolder.coreComponent
                // An existing AdShower is reused even when br is rebuilt.
                instance = br(
                    AdShowerHolder.instance!!,
                    ComponentRegistryProvider.componentRegistry
                )
            }
            return instance!!
        }
    }

    fun getNetworkComponent(): AdRegistry {
        AdRegistryHolder.run {
            if (instance == null) {
                if (MediaCodecHelperHolder.instance == null) {
                    MediaCodecHelperHolder.instance = MediaCodecHelper(16)
                }
                // The core component must be set before this runs, because its lifecycle and
                // apiClient are read.
                instance = AdRegistry(
                    CoreComponentHolder.coreComponent.coreLifecycle,
                    BootstrapProvider.bootstrap,
                    AdConfigRepositoryProvider.adConfigRepository,
                    MediaCodecHelperHolder.instance!!,
                    ComponentRegistryProvider.componentRegistry,
                    CoreComponentHolder.coreComponent.apiClient
                )
            }
            return instance!!
        }
    }
}
