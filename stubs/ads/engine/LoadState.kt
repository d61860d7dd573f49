// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: the state of one load (its lock, whether it completed, its callback).
package ads.engine

class LoadState {
    @JvmField
    val lock = Any()

    @JvmField
    var completed = false

    @JvmField
    var result: Any? = null
}
