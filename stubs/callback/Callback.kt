// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (tag 27) registers on its result.
package callback

interface Callback {
    fun onDone()
}
