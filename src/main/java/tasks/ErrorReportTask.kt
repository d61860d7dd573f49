package tasks

/**
 * Hands a failed image download's [error] to [onError].
 */
class ErrorReportTask(private val onError: ((Throwable) -> Unit)?, private val error: Throwable) : Runnable {
    override fun run() {
        onError?.invoke(error)
    }
}
