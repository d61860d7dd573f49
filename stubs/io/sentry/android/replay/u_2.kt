// Stands in for an internal state holder of Sentry's session replay recorder (not public API): the
// flag that tells the recorder to stop.
package io.sentry.android.replay

import java.util.concurrent.atomic.AtomicBoolean

class u_2 {
    @JvmField val d = AtomicBoolean(false)
}
