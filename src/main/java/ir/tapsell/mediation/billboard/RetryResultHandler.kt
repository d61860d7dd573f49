/*
 * Turns the outcome of a send or fetch into a decision on its TaskCompletion. Cases 0 to 2 take a
 * Boolean and call success on true or retry on false. Case 3 and any other case take a Throwable
 * and always retry. Cases 0 to 2 differ only in their log tags and message, so another report kind
 * needs just another branch with its own tags.
 */
package ir.tapsell.mediation.billboard

import work.TaskCompletion
import logging.Log2

/** Handles the result of a send attempt; a failure or error schedules a retry through [retryer]. */
internal class RetryResultHandler(
    private val retryer: TaskCompletion,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.success()
                } else {
                    Log2.logger.info("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
                    retryer.retry()
                }
            }

            1 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.success()
                } else {
                    Log2.logger.info("Billboard", "Event", "Scheduling a retry for sending ad events due to failure.")
                    retryer.retry()
                }
            }

            2 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.success()
                } else {
                    Log2.logger.info("Mediator", "Report", "Scheduling a retry for sending reports due to failure.")
                    retryer.retry()
                }
            }

            // Case 3 logs the throwable at error level, while the else branch retries after the
            // cast without logging.
            3 -> {
                Log2.logger.error("Mediator", "Waterfall", "Error trying to fetch default waterfalls", arg as Throwable)
                retryer.retry()
            }

            else -> {
                arg as Throwable
                retryer.retry()
            }
        }
    }
}
