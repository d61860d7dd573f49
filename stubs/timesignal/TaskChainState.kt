// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known here
// by this name, which app/compat/MultiTypeWrapper (its task continuation) hands on or releases.
package timesignal

class TaskChainState(val timeSignalSupplier: Any?) {
    var released = false

    fun release() {
        released = true
    }
}
