// Stands in for Sentry's internal screenshot strategy of session replay (not public API), as far as
// its recorder config is read.
package io.sentry.android.replay.screenshot

import io.sentry.android.replay.ScreenshotRecorderConfig

open class b_2(@JvmField val d: ScreenshotRecorderConfig)
