// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known here
// by this name, which app/compat/MultiTypeWrapper (its task continuation) hands on or releases; app/bridge6/ModuleAdapter reads its global state and sets its next step.
package timesignal

class TaskChainState(val timeSignalSupplier: Any?) {
    var released = false
    var globalState: Any? = null
    var step: Any? = null

    fun release() {
        released = true
    }
}
