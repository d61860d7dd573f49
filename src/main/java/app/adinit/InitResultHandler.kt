package app.adinit

import adapters.AdapterRegistry

/** What a network initializer reports once its SDK has started, or failed to. */
interface InitResultHandler {
    fun reportSuccess(registry: AdapterRegistry)

    fun reportFailure(message: String)
}
