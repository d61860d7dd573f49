/*
 * Executor that forwards each task to one of four targets chosen by kind. Kind 0 uses an
 * ExecutorService, kind 1 a Handler, kind 2 the Handler in a DispatchHolder's second field, and
 * kind 3 a Persistable built from a Looper. The general constructor relies on its caller to pair
 * kind with a matching target, while the Looper and no-argument constructors set up kinds 3 and 0.
 */
package util.concurrent;

import app.dispatch4.DispatchHolder;
import app.task.PoolThreadFactory;

import android.os.Handler;
import android.os.Looper;

import handlers.Persistable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorImpl implements java.util.concurrent.Executor {
    public static volatile ExecutorImpl instance;
    public final Object target;
    public final int kind;

    public ExecutorImpl(final Object target, final int kind) {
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
                ((Handler) target).post(runnable);
                break;
            case 2:
                ((Handler) ((DispatchHolder) target).second).post(runnable);
                break;
            default:
                ((Persistable) target).post(runnable);
                break;
        }
    }

    public ExecutorImpl(final Looper looper) {
        this.kind = 3;
        this.target = new Persistable(looper, 0);
    }

    public ExecutorImpl() {
        this.kind = 0;
        // Builds two worker threads from PoolThreadFactory(1).
        this.target = Executors.newFixedThreadPool(2, new PoolThreadFactory(1));
    }
}
