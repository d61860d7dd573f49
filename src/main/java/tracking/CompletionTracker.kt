package tracking

/**
 * Waits for one result from each of [count] parts, each received or failed, then runs the
 * completion action once.
 */
class CompletionTracker(private val count: Int) {
    private val done = HashSet<Int>()
    private var onComplete: (() -> Unit)? = null

    fun setOnComplete(action: () -> Unit) {
        onComplete = action
    }

    fun notifyDataReceived(index: Int) = record(index)

    fun notifyFailed(index: Int) = record(index)

    @Synchronized
    private fun record(index: Int) {
        if (done.add(index) && done.size == count) onComplete?.invoke()
    }
}
