// Stands in for Play services Tasks' internal task (the one TaskCompletionSource completes): its lock,
// completion flag, error and listener queue. Its internals are obfuscated.
package app.tasks

class TaskResult {
    @JvmField
    val lock = Any()

    @JvmField
    var complete = false

    @JvmField
    var exception: Exception? = null

    fun notifyListeners() {}
}
