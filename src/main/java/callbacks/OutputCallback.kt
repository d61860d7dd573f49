/*
 * Passes a SurfaceOutput from a completed future on to the surface processor. Nothing is rethrown:
 * a ProcessingException from the processor is logged as an error, and a failed future is only
 * logged.
 */
package callbacks

import androidx.camera.core.Logger
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.ProcessingException
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorInternal
import androidx.camera.core.impl.utils.futures.FutureCallback
import java.util.concurrent.CancellationException

/**
 * Hands the surface output of a linked dual-camera edge to the node's processor (kind 7 of its
 * callers).
 */
class OutputCallback(
    val processor: SurfaceProcessorInternal,
    val kind: Int,
    val edge: SurfaceEdge,
    val flag: Boolean
) : FutureCallback<SurfaceOutput> {
    override fun onSuccess(result: SurfaceOutput?) {
        try {
            processor.onOutputSurface(result!!)
        } catch (e: ProcessingException) {
            Logger.e("DualSurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e)
        }
    }

    override fun onFailure(t: Throwable) {
        // A cancelled downstream surface is an expected outcome, so it logs at debug level; any
        // other cause logs as a warning with its stack trace.
        if (t is CancellationException) {
            Logger.d("DualSurfaceProcessorNode", "Downstream surface was cancelled.")
        } else {
            Logger.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface.", t)
        }
    }
}
