// Stands in for ML Kit common's cleanup action (not served), known to the app by this name: what a
// cleaned reference runs; kind 2 is the cleaner's own, which has nothing to release.
package app.render

class CleanupAction(private val kind: Int) : Runnable {
    override fun run() {}
}
