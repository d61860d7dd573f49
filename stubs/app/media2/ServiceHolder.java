// Stands in for CameraX's video encoder session (private to camera-video), known here by this name,
// which app/media2/MediaCodecHelper (kind 8) reads once its encoder is created.
package app.media2;

import java.util.concurrent.Executor;

public class ServiceHolder {
    public Object encoder;
    public Object state;
    public Object surface;
    public Object releaseFuture;
    public Executor listenerExecutor;
    public Object surfaceListener;
}
