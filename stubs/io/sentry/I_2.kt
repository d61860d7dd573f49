// Stands in for Sentry's internal thread factories of session replay (not public API): kind 2 names
// the replay integration's threads, kind 3 the capture strategy's.
package io.sentry

import java.util.concurrent.ThreadFactory

class I_2(private val kind: Int) : ThreadFactory {
    private var count = 0

    override fun newThread(r: Runnable): Thread {
        val name = if (kind == 2) "SentryReplayIntegration" else "SentryReplayPersister"
        return Thread(r, "$name-${count++}").apply { isDaemon = true }
    }
}
