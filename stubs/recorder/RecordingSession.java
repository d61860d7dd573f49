// Stands in for CameraX's Recorder recording record (private to camera-video), which
// app/media2/MediaCodecHelper (kind 8) starts and sends events to.
package recorder;

public class RecordingSession {
    public Object outputOptions;

    public void updateEvent(StartEvent event) { }
}
