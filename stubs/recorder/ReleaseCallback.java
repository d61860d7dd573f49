// Stands in for CameraX's Recorder callback on an encoder session's release (private to camera-video),
// which app/media2/MediaCodecHelper (kind 8) adds to the session's release future.
package recorder;

import androidx.camera.core.impl.utils.futures.FutureCallback;
import app.media2.ServiceHolder;

public class ReleaseCallback implements FutureCallback<Object> {
    public final Recorder recorder;
    public final ServiceHolder session;

    public ReleaseCallback(Recorder recorder, ServiceHolder session) {
        this.recorder = recorder;
        this.session = session;
    }

    @Override public void onSuccess(Object result) { }

    @Override public void onFailure(Throwable t) { }
}
