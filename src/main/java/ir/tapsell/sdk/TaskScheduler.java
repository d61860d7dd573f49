package ir.tapsell.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's work and network callbacks, in submission order; and the
 * main thread for listeners and views.
 */
public abstract class TaskScheduler {
    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "tapsell-sdk");
        thread.setDaemon(true);
        return thread;
    });

    public static void submitToBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Executor getExecutor() {
        return background;
    }
}
