/*
 * Builds a ClockService on demand from core storage and the core context, caching each piece in a
 * provider's static instance. getSession fills the providers bottom-up: first a StorageBinding
 * over core storage, then a StoreAdapter from that binding's storage and flags, then a
 * DeviceTimeSource over the context, and finally the ClockService from the adapter and time
 * source. It needs CoreComponentHolder.coreComponent to be set, which
 * ClockInitializer.preInitialize does before registering this factory; otherwise the !! throws.
 */
package ir.tapsell.clock

import di.ClockServiceProvider
import di.CoreComponentHolder
import di.DeviceTimeSourceProvider
import di.StorageBindingProvider
import di.StoreAdapterProvider
import engine.ClockService
import engine.DeviceTimeSource
import ad.bridge.ComponentInterface
import persistence.StorageBinding
import store.StoreAdapter

internal class SessionComponentFactory : ComponentInterface {

    // Builds the clock and its dependencies on first use and reuses them afterwards
    fun getSession(): ClockService {
        if (ClockServiceProvider.instance == null) {
            if (StoreAdapterProvider.instance == null) {
                // A StoreAdapter that is already present skips this block entirely, so no
                // StorageBinding is built in that case.
                if (StorageBindingProvider.instance == null) {
                    val tapsellStorage = CoreComponentHolder.coreComponent!!.storage()
                    StorageBindingProvider.instance = StorageBinding(tapsellStorage, 27)
                }
                val storageBinding = StorageBindingProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                StoreAdapterProvider.instance = StoreAdapter(storageBinding.storage, storageBinding.flags)
            }
            val storeAdapter = StoreAdapterProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (DeviceTimeSourceProvider.instance == null) {
                val context = CoreComponentHolder.coreComponent!!.context
                DeviceTimeSourceProvider.instance = DeviceTimeSource(context)
            }
            val deviceTimeSource = DeviceTimeSourceProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            // The adapter and time source reused here may come from an earlier call, so only the
            // missing pieces are created.
            ClockServiceProvider.instance = ClockService(storeAdapter, deviceTimeSource)
        }
        return ClockServiceProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }
}
