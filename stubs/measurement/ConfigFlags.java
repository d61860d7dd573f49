// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/bridge3/TaggedDelegate reads.
package measurement;

public class ConfigFlags {
    public static final Flag URL_EXPIRY = new Flag(30L * 60 * 1000);

    public static class Flag {
        public final long value;

        public Flag(long value) { this.value = value; }
    }
}
