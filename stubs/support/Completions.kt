// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (tag 27) runs a callback on its result with.
package support

import deferred.ResultHolder

object Completions {
    fun whenDone(holder: ResultHolder, action: () -> Unit) {
        if (holder.done) action() else holder.callbacks.add(action)
    }
}
