package taskdefs

import app.support3.Duration
import ir.tapsell.sentry.tasks.SentryReportTask
import ir.tapsell.tasks.ConfigFetchTask
import ir.tapsell.tasks.UserIdRequestTask
import tasks.BillboardTasks

/**
 * A periodic task every [interval]; [kind] picks the task: 0 the billboard config fetch, 1 the Sentry report, 2 the config fetch, 3 the user id fetch.
 */
class PeriodicTaskOptions(val interval: Duration, val kind: Int) {
    val spec: PeriodicTaskSpec
        get() = when (kind) {
            0 -> BillboardTasks.ConfigFetchPeriodicSpec(interval)
            1 -> SentryReportTask.SentryReportPeriodicSpec(interval)
            2 -> ConfigFetchTask.ConfigFetchPeriodicSpec(interval)
            3 -> UserIdRequestTask.UserIdRequestPeriodicSpec(interval)
            else -> throw IllegalArgumentException("Unknown periodic task kind $kind")
        }
}
