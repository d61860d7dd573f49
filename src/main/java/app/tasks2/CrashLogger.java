/*
 * Default uncaught-exception handler that only logs the thread name and error message at warning
 * level.
 */
package app.tasks2;

import ads.core.LoggerFactory;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(final Thread thread, final Throwable t) {
        LoggerFactory.getLogger().w("Thread [%s] with error [%s]", thread.getName(), t.getMessage());
    }
}
