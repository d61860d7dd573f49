// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) drives.
package measurement;

import java.util.ArrayDeque;
import java.util.Queue;

public class TriggerRegistrar {
    public Object owner;
    public boolean registering;
    public boolean backgroundRestricted;
    public int retryDelaySeconds = 1;
    public DelayedTask retryTask;
    private final Queue<TriggerUri> pending = new ArrayDeque<>();

    public TriggerRegistrar(Object owner) { this.owner = owner; }

    public void checkOnWorkerThread() { }

    public Queue<TriggerUri> pendingTriggers() { return pending; }

    public void processNextTrigger() { }
}
