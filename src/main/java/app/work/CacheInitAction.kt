package app.work

import android.content.Context
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import kotlin.jvm.internal.Lambda

class CacheInitAction(val context: Pair<*, *>, val name: String, val branch: Int):
  Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    // Both branches do the same work: they build a cancel-by-name work for the name and run it on the
    // helper's task executor.
    when (branch) {
      0 -> {
        // The holder's first value must be a Context, or this cast throws ClassCastException.
        val initializer = WorkManagerImpl.getInstance(context.first as Context)

        val closingProgress = CancelWorkRunnable.forName(name, initializer, true)

        initializer.workTaskExecutor.executeOnTaskThread(closingProgress)
      }
      else -> {
        val initializer = WorkManagerImpl.getInstance(context.first as Context)

        val work = CancelWorkRunnable.forName(name, initializer, true)

        initializer.workTaskExecutor.executeOnTaskThread(work)
      }
    }
    return Unit
  }
}
