// Stands in for an outside library's result callback (not identified, not on the build), known here by this
// name, which app/compat/MultiTypeWrapper (type 6) answers.
package results

interface ResultCallback {
    fun onResult(error: Exception?, result: Any?)
}
