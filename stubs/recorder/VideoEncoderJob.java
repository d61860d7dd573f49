// Stands in for CameraX's Recorder video set-up task (private to camera-video), whose retries
// app/media2/MediaCodecHelper (kind 8) counts and schedules.
package recorder;

import java.util.concurrent.ScheduledFuture;

public class VideoEncoderJob {
    public final Recorder recorder;
    public final int maxRetries;
    public int retryCount;
    public ScheduledFuture<?> retryFuture;

    public VideoEncoderJob(Recorder recorder, int maxRetries) {
        this.recorder = recorder;
        this.maxRetries = maxRetries;
    }
}
