// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) reads.
package measurement;

public class Flags {
    public static final Flag classifyTriggerErrors = new Flag(true);
    public static final Flag maxRetryDelay = new Flag(16);

    public static class Flag {
        private final Object value;

        public Flag(Object value) { this.value = value; }

        public Object get(Object appId) { return value; }
    }
}
