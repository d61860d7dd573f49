/*
 * Holds the WorkManager log tag, prefixed through Logger.tagWithPrefix, for constraint-tracking
 * work.
 */
package work.constraints2

import androidx.work.Logger

object ConstraintTrackingTags {
    @JvmField
    val tag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
