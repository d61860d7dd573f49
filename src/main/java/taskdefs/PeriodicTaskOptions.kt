package taskdefs

import app.support3.Duration
import ir.tapsell.tasks.ConfigFetchTask
import ir.tapsell.tasks.UserIdRequestTask

/**
 * A periodic task every [interval]; [kind] picks the task: 2 the config fetch, 3 the user id fetch.
 */
class PeriodicTaskOptions(val interval: Duration, val kind: Int) {
    val spec: PeriodicTaskSpec
        get() = when (kind) {
            2 -> ConfigFetchTask.ConfigFetchPeriodicSpec(interval)
            3 -> UserIdRequestTask.UserIdRequestPeriodicSpec(interval)
            else -> throw IllegalArgumentException("Unknown periodic task kind $kind")
        }
}
