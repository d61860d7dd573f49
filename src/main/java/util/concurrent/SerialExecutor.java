/*
 * Executor that reads its target according to kind. Kind 0 uses an ExecutorService, kind 1 a
 * Handler whose failed post becomes a RejectedExecutionException, and kind 2 an EventDispatcher2
 * whose runtime's BatchUploader receives the task. Any other kind gives a plain Executor the task
 * wrapped in PrioritizedRunnable(5, ...). The no-argument constructor builds a kind 0
 * single-thread executor, so tasks run one at a time in submission order.
 */
package util.concurrent;

import app.render.AppMeasurementReceiver;
import app.render.BatchUploader;
import app.render.EventDispatcher2;

import android.os.Handler;

import factories.MeasurementStore;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import runnables.PrioritizedRunnable;

public final class SerialExecutor implements Executor {
    public static volatile SerialExecutor instance;
    public final Object target;
    public final int kind;

    public SerialExecutor(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(final Runnable runnable) {
        switch (kind) {
            case 0:
                ((ExecutorService) target).execute(runnable);
                break;
            case 1:
                final Handler handler = (Handler) target;
                if (!handler.post(Objects.requireNonNull(runnable))) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                break;
            case 2:
                final BatchUploader job = ((AppMeasurementReceiver) ((EventDispatcher2) target).runtime).uploader;
                // ensureReady runs on every submission, before the task is enqueued on the
                // uploader.
                AppMeasurementReceiver.ensureReady(job);
                job.enqueue(runnable);
                break;
            default:
                ((Executor) target).execute(new PrioritizedRunnable(5, runnable));
                break;
        }
    }

    public SerialExecutor() {
        this.kind = 0;
        // MeasurementStore(1) serves as the thread factory for the single worker.
        this.target = Executors.newSingleThreadExecutor(new MeasurementStore(1));
    }
}
