// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its merged runnable, whose kind 7 fires a one-shot timer
// (AdLoaderHelper.scheduleLaunch, which nothing in the app calls); this stand-in runs nothing.
package callbacks

class TimerRunnable(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {}
}
