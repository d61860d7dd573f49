/*
 * Shared state for WorkManager init retries: the lifecycle object, the context, and a failure
 * counter.
 */
package ir.tapsell.core

import ads.core.Durations
import ads.loader.AdLoaderHelper
import android.content.Context
import app.support3.Duration

internal class InitState(
    val coreLifecycle: AdLoaderHelper,
    context: Context,
) {
    val context: Context = context

    /**
     * WorkManagerInitTask increments this on each failure and stops retrying once it reaches 2.
     */
    var attempts: Int = 0

    companion object {
        val RETRY_DELAY: Duration = Durations.ofMillis(1000)
    }
}
