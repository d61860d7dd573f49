// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the
// build): the time signal a task yields and the supplier it updates, as
// app/analytics/deeplink/CallbackAdapter (its task continuation) hands it on.
package chain

class TimeSignal

interface TimeSignalSupplier {
    fun update(signal: TimeSignal)
}
