// Stands in for CameraX's Recorder surface-update listener (private to camera-video), which
// app/media2/MediaCodecHelper (kind 8) hands to the encoder session.
package recorder;

public class SurfaceReleaseListener {
    public final Recorder recorder;

    public SurfaceReleaseListener(Recorder recorder) { this.recorder = recorder; }
}
