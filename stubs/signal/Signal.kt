// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (tag 27) implements.
package signal

import callback.Callback

interface Signal {
    fun a()
    fun addCallback(callback: Callback)
}
