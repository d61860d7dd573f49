// Stands in for an outside library (not identified, not on the build), known here by this name: the result
// app/bridge3/TaggedDelegate (tag 27) completes and adds callbacks to.
package deferred

class ResultHolder {
    var result: Any? = null
    var done = false
    val callbacks = mutableListOf<() -> Unit>()

    fun complete(value: Any?) {
        result = value
        done = true
        callbacks.forEach { it() }
    }
}
