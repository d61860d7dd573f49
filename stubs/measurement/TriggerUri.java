// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) registers.
package measurement;

public class TriggerUri {
    public final String uri;
    public final int source;
    public final long timestamp;

    public TriggerUri(String uri, int source, long timestamp) {
        this.uri = uri;
        this.source = source;
        this.timestamp = timestamp;
    }
}
