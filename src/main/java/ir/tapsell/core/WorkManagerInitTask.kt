/*
 * Initializes WorkManager and retries on failure up to a fixed count, then logs an error. Mode 0
 * tasks only wait, and mode 1 tasks do the work. A failed attempt queues a mode 0 task, which then
 * queues a mode 1 task, so each retry waits twice RETRY_DELAY, which is two seconds with the
 * current 1000 ms. All tasks share one InitState, whose attempts counter bounds the retries.
 */
package ir.tapsell.core

import app.collections.postDelayed
import app.mediation.WorkManagerHelper
import app.support3.DeferredRunner
import functions.Producer
import logging.Log2

internal class WorkManagerInitTask(
    private val owner: InitState,
    private val mode: Int,
) : Producer<Unit> {

    // Mode 0 schedules a check after the retry delay; any other mode runs the check itself.
    override fun invoke() {
        when (mode) {
            0 -> postDelayed(InitState.RETRY_DELAY, WorkManagerInitTask(owner, 1))
            else -> {
                try {
                    // markReady on the lifecycle's prefs runs only after initialize returns
                    // without throwing, so work deferred there waits for WorkManager.
                    WorkManagerHelper.initialize(owner.context)
                    Log2.instance.info("Initialization", "WorkManager is initialized.")
                    (owner.coreLifecycle.prefs as DeferredRunner).markReady()
                } catch (e: Exception) {
                    // Trace from attempts 0: the first failure sets it to 1 and retries, the
                    // second failure sets it to 2 and retries, and the third failure logs the
                    // error, so at most three mode 1 runs happen.
                    if (owner.attempts < 2) {
                        owner.attempts += 1
                        postDelayed(InitState.RETRY_DELAY, WorkManagerInitTask(owner, 0))
                    } else {
                        Log2.instance.error(
                            "Tapsell",
                            "Initialization",
                            "WorkManager is needed by Tapsell library but is not initialized. It's probably because you have disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider"
                        )
                    }
                }
            }
        }
    }
}
