/*
 * Holds one WorkManager-prefixed log tag for constraint tracking.
 */
package work.constraints

import androidx.work.Logger

abstract class ConstraintsTrackerTags private constructor() {
    companion object {
        val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    }
}
