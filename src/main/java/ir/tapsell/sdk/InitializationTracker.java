package ir.tapsell.sdk;

/**
 * Remembers how the SDK was started: the identifier a session was started with, and the caller of
 * startSdk (the first frame outside the SDK).
 */
public class InitializationTracker {
    private static final InitializationTracker instance = new InitializationTracker();
    private volatile String identifier;
    private volatile String caller;

    public static InitializationTracker getInstance() {
        return instance;
    }

    public void trackIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void trackStackTrace(StackTraceElement[] elements) {
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            if (!className.startsWith("ir.tapsell.sdk.") && !className.startsWith("java.") && !className.startsWith("dalvik.")) {
                caller = className;
                return;
            }
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCaller() {
        return caller;
    }
}
