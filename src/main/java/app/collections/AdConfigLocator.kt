/*
 * Lazily builds the Mediator's AdConfigRepository on the first call and caches it in repository,
 * creating the shared telephony provider in TelephonyHolder first if none exists.
 */
package app.collections

import ads.core.ComponentContextFactory
import app.core.TelephonyProvider
import app.network.NetworkInfoHelper
import ir.tapsell.mediation.AdConfigRepository

/** The Mediator's AdConfigRepository, built once from the core's parts. */
internal object AdConfigLocator {
    @JvmField
    var repository: AdConfigRepository? = null

    @JvmStatic
    fun getAdConfigRepository(): AdConfigRepository {
        // A cached repository wins, so a value set on the field from outside is what every later
        // call returns.
        repository?.let { return it }
        val core = CoreComponentHolder.coreComponent
        // An existing provider is reused, so all readers of TelephonyHolder share one instance
        // (kind 5).
        if (TelephonyHolder.instance == null) {
            TelephonyHolder.instance = TelephonyProvider(CoreComponentHolder.clockComponent.getSession(), 5, core.context)
        }
        return AdConfigRepository(
            NetworkInfoHelper(core.context),
            TelephonyHolder.instance!!,
            core.context,
            ComponentContextFactory.getComponentRegistry(),
            core.moshiFactory,
            core.configStore,
        ).also { repository = it }
    }
}
