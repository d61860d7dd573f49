// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (tag 27) wraps a callback in.
package adapters

import callback.Callback

class CallbackAdapter(val callback: Callback, val kind: Int) : () -> Unit {
    override fun invoke() {
        callback.onDone()
    }
}
