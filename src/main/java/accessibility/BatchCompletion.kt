package accessibility

/**
 * Waits for one result from each of [count] requests: a sent one's index goes into [pendingIds]
 * before [flushPending], a failed one's into [addId]. Once every request has answered, each
 * completion gets whether all of them were sent.
 */
class BatchCompletion(private val count: Int) {
    val pendingIds = LinkedHashSet<Int>()
    private val failedIds = LinkedHashSet<Int>()
    private val completions = ArrayList<(Any?) -> Unit>()
    private var done = false

    fun addCompletion(completion: (Any?) -> Unit) {
        completions.add(completion)
    }

    @Synchronized
    fun addId(index: Int) {
        failedIds.add(index)
        flushPending()
    }

    @Synchronized
    fun flushPending() {
        if (done || (pendingIds + failedIds).size < count) return
        done = true
        completions.forEach { it(failedIds.isEmpty()) }
    }
}
