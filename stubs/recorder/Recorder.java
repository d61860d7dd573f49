// Stands in for CameraX's video Recorder internals (camera-video 1.5.3 keeps them private to Recorder, its
// SetupVideoTask and its recording record, and the task reaches its Recorder only through the synthetic
// this$0, which Kotlin cannot name), known here by these names, which app/media2/MediaCodecHelper (its
// encoder set-up callback, kind 8) reads and drives.
package recorder;

import android.view.Surface;
import androidx.camera.video.VideoOutput;
import app.media2.ServiceHolder;
import encoder.EncoderImpl;
import java.util.concurrent.Executor;

public class Recorder {
    public static long retryDelayMs = 1000L;
    public static RuntimeException sourceInactiveError = new RuntimeException("The video frame producer became inactive before any data was received.");

    public Executor sequentialExecutor;
    public final Object lock = new Object();
    public VideoState state = VideoState.CONFIGURING;
    public RecordingSession pendingRecording;
    public RecordingSession activeRecording;
    public RecordingSession inProgressRecording;
    public ServiceHolder encoderSession;
    public EncoderImpl videoEncoder;
    public Surface videoSurface;
    public VideoOutput.SourceState sourceState = VideoOutput.SourceState.INACTIVE;
    public boolean awaitingNewSurface;
    public boolean pendingStartEvent;
    public int statusCode;

    public void setStatusCode(int code) { statusCode = code; }

    public void setVideoState(VideoState newState) { state = newState; }

    public void finishRecording(RecordingSession recording, int error, Throwable cause) { }

    public void onSurfaceChanged(Surface surface) { videoSurface = surface; }

    public void reset() { }

    public RecordingSession takePendingRecording(VideoState from) {
        RecordingSession taken = pendingRecording;
        pendingRecording = null;
        activeRecording = taken;
        return taken;
    }

    public boolean hasPersistentRecording() { return false; }

    public void prepareRecording(RecordingSession recording, boolean persistent) { }

    public Object statusSnapshot() { return null; }

    public void startRecording(RecordingSession recording, boolean paused) { inProgressRecording = recording; }
}
