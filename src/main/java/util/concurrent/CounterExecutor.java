/*
 * Executor whose behavior is fixed by kind. Kind 0 runs tasks on its own two-thread pool and kind
 * 1 posts them to an Android Handler. Kind 2 runs them inline on the caller's thread while
 * counting per-thread nesting, and hands them to a shared background executor beyond 15 levels.
 * execute raises the ThreadLocal depth and decrementDepth lowers it again in a finally block.
 */
package util.concurrent;

import app.task.PoolThreadFactory;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import workers.BackgroundExecutors;

public final class CounterExecutor implements Executor {
    public static volatile CounterExecutor instance;
    // kind 2 uses target as a ThreadLocal<Integer> nesting depth
    public Object target;
    public final int kind;

    /**
     * Any kind other than 2 creates a fixed pool of two threads. Kind 2 leaves target null, so a
     * caller must store a ThreadLocal there before the first execute.
     */
    public CounterExecutor(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                break;
            default:
                target = Executors.newFixedThreadPool(2, new PoolThreadFactory(2));
                break;
        }
    }

    public CounterExecutor(final Handler target) {
        this.kind = 1;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public void decrementDepth() {
        final ThreadLocal<Integer> depth = (ThreadLocal<Integer>) target;
        final Integer savedDepth = depth.get();
        // For example, depth 1 drops to 0 and the entry is removed, so nothing is left on the
        // thread, while depth 3 becomes 2.
        if ((savedDepth == null ? 0 : savedDepth) - 1 == 0) {
            depth.remove();
        } else {
            depth.set((savedDepth == null ? 0 : savedDepth) - 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void execute(final Runnable runnable) {
        switch (kind) {
            case 0:
                ((ExecutorService) target).execute(runnable);
                break;
            case 1:
                final Handler handler = (Handler) target;
                // Handler.post returns false once its Looper is exiting, and that becomes a
                // RejectedExecutionException. A null runnable throws NullPointerException before
                // posting.
                if (!handler.post(Objects.requireNonNull(runnable))) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                break;
            default:
                final ThreadLocal<Integer> depth = (ThreadLocal<Integer>) target;
                final Integer savedDepth = depth.get();
                // The increment happens before the limit test, so the outermost call on a thread
                // sees depth 1.
                depth.set((savedDepth == null ? 0 : savedDepth) + 1);
                try {
                    // run inline up to 15 nested levels, then hand off
                    if ((savedDepth == null ? 0 : savedDepth) + 1 <= 15) {
                        runnable.run();
                    } else {
                        // The hand-off returns at once, and the depth is still lowered in finally.
                        BackgroundExecutors.shared.executor.execute(runnable);
                    }
                } finally {
                    // This runs even when the runnable throws, so the depth is restored for later
                    // calls on this thread while the exception still reaches the caller.
                    decrementDepth();
                }
                break;
        }
    }
}
