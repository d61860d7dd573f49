package work.constraints2

import logging.WorkLogger

object ConstraintTrackingTags {
    /**
     * Log tag built once, when this object is first accessed.
     */
    @JvmField
    val workerTag: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")
}
