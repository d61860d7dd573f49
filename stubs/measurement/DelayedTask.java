// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) schedules a trigger-URI retry with.
package measurement;

public class DelayedTask {
    public final Object owner;
    public final Object host;
    public final int kind;
    public long scheduledDelayMs = -1;

    public DelayedTask(Object owner, Object host, int kind) {
        this.owner = owner;
        this.host = host;
        this.kind = kind;
    }

    public void schedule(long delayMs) { scheduledDelayMs = delayMs; }
}
