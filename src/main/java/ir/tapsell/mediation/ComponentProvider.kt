/*
 * Builds the mediation object graph on demand as process-wide singletons kept in holder objects.
 * Each getter checks its own holder and, when it is empty, first fills the holders of its
 * dependencies in dependency order. Whichever getter runs first creates the shared pieces, and
 * later getters reuse them. The lifecycle helper in InstanceHolder, the request tracker and the
 * AdNetworkManager are shared across getters. Several getters read
 * CoreComponentHolder.coreComponent, so it must be set before they run.
 */
package ir.tapsell.mediation

import app.collections.JsonUtils
import app.bridge2.ObjectWrapper
import app.collections.AdNetworkManagerHolder
import app.collections.AdRegistryHolder
import app.collections.AdRequestManagerHolder
import app.collections.AdShowerHolder
import app.collections.BillboardEventEmitterHolder
import app.collections.ContextHelperHolder
import app.collections.CoreComponentHolder
import app.collections.FetchCallbackHolder
import holders.InstanceHolder
import app.collections.RequestManagerHolder
import app.collections.ObjectWrapperHolder
import app.collections.NativeLayoutInflaterHolder
import app.collections.ReportLocator
import app.collections.ReportMediaCodecHolder
import app.collections.ReporterHolder
import app.collections.RequestStateTrackerHolder
import app.collections.TaskFactoryHolder
import app.media2.MediaCodecHelper
import app.mediation2.AdRequestManager
import app.collections.AdConfigLocator
import ads.core.ComponentContextFactory
import app.network.NetworkInfoHelper
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import mediator.Mediator
import registry.AdRegistry
import tasks.TaskFactory
import layout.NativeLayoutInflater

class ComponentProvider : Mediator {

    /**
     * Creates the shared lifecycle helper if needed and hands that same helper to
     * AdNetworkManager, whose init registers a BillboardTask on it. The fetch and report getters
     * build the manager the same way, so whichever runs first creates it and the others reuse it.
     */
    override val adNetworkManager: AdNetworkManager get() {
        AdNetworkManagerHolder.run {
            if (instance == null) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = MediaCodecHelper(16)
                }
                instance = AdNetworkManager(InstanceHolder.instance!!)
            }
            return instance!!
        }
    }

    /**
     * Lazily creates one ObjectWrapper. getLegacyAdapter fills the same holder inline, so both
     * share one instance regardless of call order.
     */
    val stringHelper: ObjectWrapper get() {
        ObjectWrapperHolder.run {
            if (instance == null) {
                instance = ObjectWrapper('\u0000', 6)
            }
            return instance!!
        }
    }

    /**
     * Returns one cached TaskFactory created on first use.
     */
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
                // The legacy emitter wraps the shared ObjectWrapper, not a private one.
                instance = BillboardEventEmitter(ObjectWrapperHolder.instance!!)
            }
            return instance!!
        }
    }

    /**
     * Building the FetchCallback also builds AdRequestManager and all its inputs: the registry,
     * the tracker over the request manager, the network manager and the network info helper.
     */
    internal val adNetworkRequestHandler: FetchCallback get() {
        FetchCallbackHolder.run {
            if (instance == null) {
                // When an AdRequestManager already exists, its dependencies are not rechecked and
                // only the FetchCallback is created.
                if (AdRequestManagerHolder.instance == null) {
                    if (AdRegistryHolder.instance == null) {
                        if (InstanceHolder.instance == null) {
                            InstanceHolder.instance = MediaCodecHelper(16)
                        }
                        AdRegistryHolder.instance = AdRegistry(
                            AdConfigLocator.getAdConfigRepository(),
                            ComponentContextFactory.getComponentRegistry()
                        )
                    }
                    // The tracker wraps the MediationRequestManager kept in RequestManagerHolder,
                    // the same one getReporter uses.
                    if (RequestStateTrackerHolder.instance == null) {
                        if (RequestManagerHolder.instance == null) {
                            RequestManagerHolder.instance = MediationRequestManager()
                        }
                        RequestStateTrackerHolder.instance =
                            RequestStateTracker(RequestManagerHolder.instance!!)
                    }
                    if (AdNetworkManagerHolder.instance == null) {
                        if (InstanceHolder.instance == null) {
                            InstanceHolder.instance =
                                MediaCodecHelper(16)
                        }
                        AdNetworkManagerHolder.instance = AdNetworkManager(InstanceHolder.instance!!)
                    }
                    // Reading coreComponent.context here requires the core component to be set
                    // before the first request handler is built.
                    if (ContextHelperHolder.instance == null) {
                        ContextHelperHolder.instance =
                            NetworkInfoHelper(CoreComponentHolder.coreComponent.context)
                    }
                    // fails if the core component has not been set yet
                    CoreComponentHolder.coreComponent
                    // AdRequestManager also receives the shared JsonUtils instance and the
                    // component registry.
                    AdRequestManagerHolder.instance = AdRequestManager(
                        AdRegistryHolder.instance!!,
                        RequestStateTrackerHolder.instance!!,
                        AdNetworkManagerHolder.instance!!,
                        ContextHelperHolder.instance!!,
                        JsonUtils.instance,
                        ComponentContextFactory.getComponentRegistry()
                    )
                }
                // fails if the core component has not been set yet
                CoreComponentHolder.coreComponent
                // FetchCallback wraps the cached AdRequestManager and the component registry
                // obtained at this moment.
                instance = FetchCallback(
                    AdRequestManagerHolder.instance!!,
                    ComponentContextFactory.getComponentRegistry()
                )
            }
            return instance!!
        }
    }

    /**
     * Builds AdShowController over an AdShower, whose inputs are a helper built from the request
     * tracker, the shared network manager, a native layout inflater and the report component.
     */
    fun getReporter(): AdShowController {
        ReporterHolder.run {
            if (instance == null) {
                // If an AdShower already exists, none of its dependency holders are touched.
                if (AdShowerHolder.instance == null) {
                    if (ReportMediaCodecHolder.instance == null) {
                        if (RequestStateTrackerHolder.instance == null) {
                            if (RequestManagerHolder.instance == null) {
                                RequestManagerHolder.instance = MediationRequestManager()
                            }
                            RequestStateTrackerHolder.instance =
                                RequestStateTracker(RequestManagerHolder.instance!!)
                        }
                        // ReportMediaCodecHolder is separate from InstanceHolder. This
                        // helper is the fill store built around the tracker, not the mediator's
                        // lifecycle used elsewhere.
                        ReportMediaCodecHolder.instance = MediaCodecHelper(RequestStateTrackerHolder.instance!!)
                    }
                    if (AdNetworkManagerHolder.instance == null) {
                        if (InstanceHolder.instance == null) {
                            InstanceHolder.instance =
                                MediaCodecHelper(16)
                        }
                        AdNetworkManagerHolder.instance = AdNetworkManager(InstanceHolder.instance!!)
                    }
                    if (NativeLayoutInflaterHolder.instance == null) {
                        // the core context is read but the inflater is created without it
                        CoreComponentHolder.coreComponent.context
                        NativeLayoutInflaterHolder.instance = NativeLayoutInflater()
                    }
                    AdShowerHolder.instance = AdShower(
                        ReportMediaCodecHolder.instance!!,
                        AdNetworkManagerHolder.instance!!,
                        NativeLayoutInflaterHolder.instance!!,
                        ReportLocator.reportComponent
                    )
                }
                // fails if the core component has not been set yet
                CoreComponentHolder.coreComponent
                // An existing AdShower is reused even when the controller is rebuilt.
                instance = AdShowController(
                    AdShowerHolder.instance!!,
                    ComponentContextFactory.getComponentRegistry()
                )
            }
            return instance!!
        }
    }

    /**
     * This is the same registry the fetch path builds. If this getter runs first, AdRequestManager
     * later reuses this instance.
     */
    override val networkComponent: AdRegistry get() {
        AdRegistryHolder.run {
            if (instance == null) {
                if (InstanceHolder.instance == null) {
                    // Creates the lifecycle helper even though the registry does not take it, so
                    // it exists for later getters.
                    InstanceHolder.instance = MediaCodecHelper(16)
                }
                // The core component must be set before this runs, because the config repository
                // and the settings are read from it.
                instance = AdRegistry(
                    AdConfigLocator.getAdConfigRepository(),
                    ComponentContextFactory.getComponentRegistry()
                )
            }
            return instance!!
        }
    }
}
