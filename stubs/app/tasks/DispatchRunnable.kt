// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: a merged service task (kind 15 stores an upload's status record).
package app.tasks

class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val source: Any?,
    @JvmField val value: Any?,
) : Runnable {
    override fun run() {}
}
