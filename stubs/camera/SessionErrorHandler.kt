// Stands in for a shrunk merged lambda of CameraX's camera2 internals (not public): the session
// error listener that app/media/MediaRequest's preview-surface role hands to CameraX (kind 5).
package camera

import androidx.camera.core.impl.SessionConfig

class SessionErrorHandler(private val owner: Any, private val kind: Int) : SessionConfig.ErrorListener {
    override fun onError(sessionConfig: SessionConfig, error: SessionConfig.SessionError) {}
}
