// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its merged runnable; kind 7 is a one-shot timer's firing, whose
// command the SDK's timer runs itself, so this stand-in runs nothing.
package callbacks

class TimerRunnable(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {}
}
