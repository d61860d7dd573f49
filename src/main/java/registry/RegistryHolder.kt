package registry

import tracking.AdRegistry

/** The process-wide element state registry, made by the first element that needs it. */
object RegistryHolder {
    var instance: AdRegistry? = null
}
