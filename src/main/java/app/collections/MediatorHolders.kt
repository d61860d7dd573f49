package app.collections

import app.core.TelephonyProvider
import core.CoreComponent
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.mediation.MediationRequestManager
import ir.tapsell.mediation.RequestStateTracker

/** The components the Mediator reads, set when it starts. */
object CoreComponentHolder {
    lateinit var coreComponent: CoreComponent
    internal lateinit var clockComponent: SessionComponentFactory
}

internal object RequestManagerHolder {
    @JvmField
    var instance: MediationRequestManager? = null
}

internal object RequestStateTrackerHolder {
    @JvmField
    var instance: RequestStateTracker? = null
}

object TelephonyHolder {
    @JvmField
    var instance: TelephonyProvider? = null
}
