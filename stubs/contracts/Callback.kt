// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// ads/loader/AdLoaderHelper by this name: a future's callback, e with the value, J with the failure.
package contracts

interface Callback {
    fun e(result: Any?)
    fun J(e: Throwable)
}
