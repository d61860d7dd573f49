// Stands in for Sentry's internal executor of session replay (ReplayExecutorService, Kotlin-internal):
// the scheduled executor that it wraps, with the options whose logger reports its failures.
package io.sentry.android.replay.util

import io.sentry.SentryOptions
import java.util.concurrent.ScheduledExecutorService

class c_2(private val service: ScheduledExecutorService, val options: SentryOptions) : ScheduledExecutorService by service
