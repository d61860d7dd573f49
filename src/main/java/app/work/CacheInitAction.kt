package app.work

import android.content.Context
import app.dispatch4.DispatchHolder
import app.mediation.WorkManagerHelper
import app.requests.CacheRequest
import kotlin.jvm.internal.Lambda

class CacheInitAction(val context: DispatchHolder, val name: String, val branch: Int):
  Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    // Both branches do the same work: they build a CacheRequest for the name and run it on the
    // helper's task executor.
    when (branch) {
      0 -> {
        // The holder's first value must be a Context, or this cast throws ClassCastException.
        val initializer = WorkManagerHelper.getInstance(context.first as Context)

        val closingProgress = CacheRequest(initializer, name, true)

        initializer.taskExecutor.execute(closingProgress)
      }
      else -> {
        val initializer = WorkManagerHelper.getInstance(context.first as Context)

        val work = CacheRequest(initializer, name, true)

        initializer.taskExecutor.execute(work)
      }
    }
    return Unit
  }
}
