// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known here
// by this name, which app/compat/MultiTypeWrapper (its task continuation) checks.
package timesignal

class TimeSignalClient {
    val lock = Any()
    var disposed = false
}
