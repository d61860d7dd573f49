/*
 * Static slots that start null and hold whatever instance start-up code assigns; a read before
 * that gets null.
 */
package slots

import ir.tapsell.mediation.ManifestInfo
import ir.tapsell.mediation.ManifestInfoProvider
import ir.tapsell.mediation.ProxyRouter

/** The Mediator's start-up parts, each made once by MediatorInitializer and shared. */
internal object ProxyRouterSlot {
    @JvmField
    var instance: ProxyRouter? = null
}

internal object ManifestInfoSlot {
    @JvmField
    var instance: ManifestInfo? = null
}

internal object ManifestInfoProviderSlot {
    @JvmField
    var instance: ManifestInfoProvider? = null
}

internal object MediationSentryListenerSlot {
    @JvmField
    var instance: ir.tapsell.mediation.MediationReportProvider? = null
}
