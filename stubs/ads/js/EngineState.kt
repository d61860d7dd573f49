// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: the state of its JavaScript engine (its lock, load status and event reporter).
package ads.js

class EngineState {
    @JvmField
    val lock = Any()

    @JvmField
    var status = 0

    @JvmField
    var reporter: Any? = null
}
