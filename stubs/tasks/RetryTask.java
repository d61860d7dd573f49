// Stands in for CameraX's Recorder retry of a failed video set-up (private to camera-video), which
// app/media2/MediaCodecHelper (kind 8) schedules; the stand-in recorder has no set-up to run again.
package tasks;

public class RetryTask implements Runnable {
    public final Object owner;
    public final int kind;

    public RetryTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override public void run() { }
}
