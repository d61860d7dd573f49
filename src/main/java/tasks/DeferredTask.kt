package tasks

import android.os.Bundle
import app.gradient.GradientHolder
import com.google.android.gms.common.api.internal.LifecycleCallback

/**
 * Posted runnables (kind picks the job). Kind 25: a LifecycleCallback added to a lifecycle
 * holder after its onCreate gets that onCreate late, with the bundle saved under its tag.
 */
class DeferredTask(
    private val kind: Int,
    private val owner: Any?,
    private val callback: Any?,
    private val tag: String?,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        if (kind == 25) {
            val holder = owner as GradientHolder
            if (holder.count > 0) {
                val saved = holder.holder as Bundle?
                (callback as LifecycleCallback).onCreate(saved?.getBundle(tag))
            }
        }
    }
}
