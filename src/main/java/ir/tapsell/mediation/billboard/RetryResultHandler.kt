package ir.tapsell.mediation.billboard

import app.support.MultiTypeDelegate
import logging.Log2

/** Handles the result of a send attempt; a failure or error schedules a retry through [retryer]. */
internal class RetryResultHandler(
    private val retryer: MultiTypeDelegate,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.invokeListener()
                } else {
                    Log2.logger.info("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
                    retryer.invokeCallback()
                }
            }

            1 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.invokeListener()
                } else {
                    Log2.logger.info("Billboard", "Event", "Scheduling a retry for sending ad events due to failure.")
                    retryer.invokeCallback()
                }
            }

            2 -> {
                val success = arg as Boolean
                if (success) {
                    retryer.invokeListener()
                } else {
                    Log2.logger.info("Mediator", "Report", "Scheduling a retry for sending reports due to failure.")
                    retryer.invokeCallback()
                }
            }

            3 -> {
                Log2.logger.error("Mediator", "Waterfall", "Error trying to fetch default waterfalls", arg as Throwable)
                retryer.invokeCallback()
            }

            else -> {
                arg as Throwable
                retryer.invokeCallback()
            }
        }
    }
}
