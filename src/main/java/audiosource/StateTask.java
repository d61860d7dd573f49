/*
 * Performs two audio source state operations on the source. Kind 0 starts a configured source, and
 * any other kind records a new enabled flag.
 */
package audiosource;

public final class StateTask implements Runnable {
    public final EventRecord source;
    public final boolean enabled;
    public final int kind;

    public StateTask(EventRecord record, boolean pausedOrResumed, int kind) {
        this.kind = kind;
        source = record;
        enabled = pausedOrResumed;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                EventRecord audioSource = source;
                int ordinal = audioSource.state.ordinal();
                // Only CONFIGURED proceeds. A STARTED source returns silently and a RELEASED one
                // throws.
                if (ordinal != 0) {
                    if (ordinal != 2 ) {
                        return;
                    }
                    throw new AssertionError("AudioSource is released");
                }
                // Clears the pending reference and the stop request before moving to STARTED, then
                // queues a kind 1 task on the source's executor to apply the same enabled flag.
                audioSource.pendingRef.set(null);
                audioSource.stopRequested.set(false);
                audioSource.setState(SourceState.STARTED);
                audioSource.executor.execute(new StateTask(audioSource, enabled, 1));
                audioSource.update();
                break;
            default:
                EventRecord audioSourceRecord = source;
                switch (audioSourceRecord.state) {
                    case CONFIGURED:
                    case STARTED:
                        // In CONFIGURED only the flag is stored, because applyEnabled runs only
                        // while the source is STARTED.
                        if (audioSourceRecord.enabled != enabled) {
                            audioSourceRecord.enabled = enabled;
                            if (audioSourceRecord.state == SourceState.STARTED) {
                                audioSourceRecord.applyEnabled();
                            }
                        }
                        break;
                    case RELEASED:
                        throw new AssertionError("AudioSource is released");
                    default:
                        return;
                }
        }
    }
}
