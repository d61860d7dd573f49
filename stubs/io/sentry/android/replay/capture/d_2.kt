// Stands in for Sentry's internal base capture strategy of session replay (not public API), as far
// as its options are read.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions

open class d_2(@JvmField val a: SentryOptions)
