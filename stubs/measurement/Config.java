// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) asks whether a flag is on.
package measurement;

public class Config {
    public boolean isEnabled(String appId, Flags.Flag flag) { return Boolean.TRUE.equals(flag.get(appId)); }
}
