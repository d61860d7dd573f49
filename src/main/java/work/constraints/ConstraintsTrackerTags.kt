package work.constraints

import app.callbacks.LogHolder

/**
 * The private constructor stops instantiation; use only the companion TAG.
 */
abstract class ConstraintsTrackerTags private constructor() {
    companion object {
        /**
         * Built once, when the class is first loaded.
         */
        val TAG: String = LogHolder.tagWithPrefix("WorkConstraintsTracker")
    }
}
