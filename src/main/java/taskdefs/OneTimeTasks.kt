/*
 * Static access to the user id and config fetch tasks' one-time specs, for
 * TaskScheduler.scheduleOnce.
 */
package taskdefs

import ir.tapsell.tasks.ConfigFetchTask
import ir.tapsell.tasks.UserIdRequestTask

object OneTimeTasks {
    @JvmField
    val userIdFetch: OneTimeTaskOptions = UserIdRequestTask.UserIdRequestOneTimeSpec.INSTANCE

    @JvmField
    val configFetch: OneTimeTaskOptions = ConfigFetchTask.ConfigFetchOneTimeSpec.INSTANCE
}
