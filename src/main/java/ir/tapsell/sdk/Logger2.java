/*
 * Static logging built on android.util.Log with two flags. loggingEnabled gates every level, and
 * debugMode additionally gates lines passed with debugOnly set to true. Warnings and errors ignore
 * debugMode, and each error variant ends up in logTaggedError or logError with a Throwable.
 */
package ir.tapsell.sdk;

import android.util.Log;

/**
 * The SDK's log. Logging follows the user's consent (setLoggingEnabled); lines marked as debug
 * lines are written only in debug mode.
 */
public abstract class Logger2 {
    private static final String TAG = "Tapsell";
    /**
     * Logging is on until setLoggingEnabled is called, which happens when consent is set.
     */
    private static volatile boolean loggingEnabled = true;
    private static volatile boolean debugMode = false;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    private static boolean shown(boolean debugOnly) {
        // For example, debugOnly=true with debugMode=false hides the line, while debugOnly=false
        // shows it whenever logging is enabled.
        return loggingEnabled && (!debugOnly || debugMode);
    }

    public static void log(boolean debugOnly, String tag, String message) {
        // String.valueOf writes a null message as "null".
        if (shown(debugOnly)) Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(boolean debugOnly, String tag, String message) {
        log(debugOnly, tag, message);
    }

    public static void logInfo(boolean debugOnly, String message) {
        log(debugOnly, TAG, message);
    }

    public static void logMessage(boolean debugOnly, String message) {
        log(debugOnly, TAG, message);
    }

    public static void logDebug(boolean debugOnly, String tag, String message) {
        if (shown(debugOnly)) Log.d(tag, String.valueOf(message));
    }

    /**
     * This overload always treats the line as debug-only.
     */
    public static void logDebug(String tag, String message) {
        logDebug(true, tag, message);
    }

    public static void logWarning(String message) {
        if (loggingEnabled) Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        logTaggedError(TAG, message);
    }

    public static void logTaggedError(String tag, String message) {
        if (loggingEnabled) Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable t) {
        if (loggingEnabled) Log.e(tag, String.valueOf(message), t);
    }

    public static void logTaggedException(String tag, String message, Throwable t) {
        logError(tag, message, t);
    }

    public static void logException(String message, Throwable t) {
        logError(TAG, message, t);
    }
}
