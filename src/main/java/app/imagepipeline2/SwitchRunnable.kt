package app.imagepipeline2

/**
 * A runnable whose kind picks what it runs. Kind 0 is a thread of ads.util.NamedThreadFactory:
 * the task given to the factory runs on it.
 */
class SwitchRunnable(val owner: Any?, val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as Runnable).run()
        }
    }
}
