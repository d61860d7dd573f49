// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: a load's completion listener (j: the load completed).
package callbacks

interface Listener {
    fun j()
}
