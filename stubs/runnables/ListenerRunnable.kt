// Stands in for an outside library (not identified, not on the build), known here by this name: the
// runnable (kind 5) that ir/tapsell/mediation/billboard/AdResources posts on a request's success.
package runnables

class ListenerRunnable(private val listener: Any, private val kind: Int) : Runnable {
    override fun run() {}
}
