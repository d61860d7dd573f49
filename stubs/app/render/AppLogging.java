// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 5) logs through.
package app.render;

public class AppLogging {
    public final Channel errorLog = new Channel();
    public final Channel warningLog = new Channel();
    public final Channel infoLog = new Channel();

    public static Object safeArg(Object value) { return value; }

    public static class Channel {
        public String last;

        public void logWithArg(Object arg, String message) { last = message; }

        public void logWithTwoArgs(Object arg, String message, Object arg2) { last = message; }

        public void logWithThreeArgs(Object arg, String message, Object arg2, Object arg3) { last = message; }
    }
}
