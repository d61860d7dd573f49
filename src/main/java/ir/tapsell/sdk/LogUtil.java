package ir.tapsell.sdk;

import android.util.Log;

/**
 * Logs a throwable's full stack trace, causes included, as one error entry.
 */
public abstract class LogUtil {
    public static void logException(Throwable mThrowable) {
        String exception = Log.getStackTraceString(mThrowable);
        Logger2.logError(exception);
    }
}
