/*
 * Process-wide slots for the Mediator's parts: CoreComponentHolder's lateinit components are
 * assigned when the Mediator starts, and every other holder keeps one shared instance, null until
 * something first makes and stores it.
 */
package app.collections

import app.core.TelephonyProvider
import app.network.NetworkInfoHelper
import core.CoreComponent
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.mediation.AdNetworkManager
import ir.tapsell.mediation.AdShowController
import ir.tapsell.mediation.MediationRequestManager
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import ir.tapsell.mediation.RequestStateTracker
import layout.NativeLayoutInflater
import registry.AdRegistry
import tasks.TaskFactory

/** The components the Mediator reads, set when it starts. */
object CoreComponentHolder {
    /**
     * Reading any of these three before assignment throws UninitializedPropertyAccessException, so
     * nothing may call into the Mediator's factories before start-up sets them.
     */
    lateinit var coreComponent: CoreComponent
    lateinit var sentryComponent: ir.tapsell.sentry.SentryComponent
    internal lateinit var clockComponent: SessionComponentFactory
}

/**
 * Internal, like the tracker holder below, so only this module reads or replaces the request
 * manager.
 */
internal object RequestManagerHolder {
    @JvmField
    var instance: MediationRequestManager? = null
}

internal object RequestStateTrackerHolder {
    @JvmField
    var instance: RequestStateTracker? = null
}

/**
 * Public and shared with AdConfigLocator, which fills it when it is still null.
 */
object TelephonyHolder {
    @JvmField
    var instance: TelephonyProvider? = null
}

/** The Mediator's parts, each made once by ir.tapsell.mediation.ComponentProvider and shared. */
object AdNetworkManagerHolder {
    /**
     * A holder is just a mutable field: assigning it replaces the instance that every later reader
     * gets.
     */
    @JvmField
    var instance: AdNetworkManager? = null
}

object AdRegistryHolder {
    @JvmField
    var instance: AdRegistry? = null
}

object ContextHelperHolder {
    @JvmField
    var instance: NetworkInfoHelper? = null
}

object BillboardEventEmitterHolder {
    @JvmField
    var instance: BillboardEventEmitter? = null
}

object TaskFactoryHolder {
    @JvmField
    var instance: TaskFactory? = null
}

object NativeLayoutInflaterHolder {
    @JvmField
    var instance: NativeLayoutInflater? = null
}

object ReporterHolder {
    @JvmField
    var instance: AdShowController? = null
}
