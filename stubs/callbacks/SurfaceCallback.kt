// Stands in for a shrunk merged lambda of CameraX's camera2 internals (not public): once the
// deferrable surface terminates, it releases the surface and its texture (kind 20).
package callbacks

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.impl.utils.futures.FutureCallback

class SurfaceCallback(private val surface: Surface, private val kind: Int, private val texture: SurfaceTexture) :
    FutureCallback<Void?> {
    override fun onSuccess(result: Void?) {
        surface.release()
        texture.release()
    }

    override fun onFailure(t: Throwable) {
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", t)
    }
}
