package di

import engine.ClockService
import engine.DeviceTimeSource
import persistence.StorageBinding
import store.StoreAdapter

// The Clock component's objects, each kept in its holder once built.

object ClockServiceProvider {
    var instance: ClockService? = null
}

object DeviceTimeSourceProvider {
    var instance: DeviceTimeSource? = null
}

object StorageBindingProvider {
    var instance: StorageBinding? = null
}

object StoreAdapterProvider {
    var instance: StoreAdapter? = null
}
