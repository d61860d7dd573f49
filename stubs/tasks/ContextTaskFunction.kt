// Stands in for Google Play services' trusted-time chain step (not served) that builds the time
// client on the application context once the connection is made; the stand-in hands the task on.
package tasks

import android.content.Context
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class ContextTaskFunction(@JvmField val context: Context, @JvmField val kind: Int) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = task
}
