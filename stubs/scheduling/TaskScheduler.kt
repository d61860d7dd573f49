// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its named single-thread scheduler; executor runs its delayed tasks.
package scheduling

import java.util.concurrent.ScheduledThreadPoolExecutor

class TaskScheduler(name: String) {
    val executor = ScheduledThreadPoolExecutor(1) { r -> Thread(r, name).apply { isDaemon = true } }
}
