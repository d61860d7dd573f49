// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/bridge3/TaggedDelegate logs through.
package measurement;

public class LogChannel {
    public String last;

    public void log(String message) { last = message; }

    public void logWithArg(Object arg, String message) { last = message; }

    public void logWithTwoArgs(Object arg, String message, Object arg2) { last = message; }

    public void logWithThreeArgs(Object arg, String message, Object arg2, Object arg3) { last = message; }
}
