/*
 * Executor that queues commands and submits one shared runner to a delegate, with runState guarded
 * by the queue lock. While the state is QUEUED or RUNNING, new commands are only appended.
 * Otherwise the command is wrapped and queued, the state becomes QUEUING, and the runner goes to
 * the delegate outside the lock. runCount lets execute tell whether the runner has started since
 * it was submitted.
 */
package util.concurrent;

import app.callbacks.ActionRunnable;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import runnables.PrioritizedRunnable;

public final class SequentialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /** Counter that provides identity to each run of {@link #runner}. */
    public long runCount;
    /**
     * Changed under the queue lock. The only unlocked access is the quick check after submission.
     */
    public RunState runState;
    /** Runnable submitted to the delegate executor. */
    public final ActionRunnable runner = new ActionRunnable(this, 9);

    public SequentialExecutor(Executor delegate) {
        this.runState = RunState.IDLE;
        this.runCount = 0;
        this.delegate = Objects.requireNonNull(delegate);
    }

    @Override
    public void execute(final Runnable command) {
        Objects.requireNonNull(command);

        Runnable submittedRunnable = null;
        long oldRunCount;

        synchronized (this.queue) {
            if (this.runState != RunState.RUNNING && this.runState != RunState.QUEUED) {
                oldRunCount = this.runCount;
                // The wrapped object is what removeLastOccurrence looks for if submission fails.
                submittedRunnable = new PrioritizedRunnable(2, command);
                this.queue.add(submittedRunnable);
                this.runState = RunState.QUEUING;
            } else {
                this.queue.add(command);
                return;
            }
        }

        try {
            // If the delegate throws, the queue still holds the wrapped command, and the catch
            // block tries to take it back.
            this.delegate.execute(this.runner);
        } catch (RuntimeException | Error t) {
            synchronized (this.queue) {
                // 只有当 SequentialExecutor 还在 IDLE 或 QUEUING 状态时才尝试移除自定义任务
                boolean removed = (this.runState == RunState.IDLE || this.runState == RunState.QUEUING)
                        && this.queue.removeLastOccurrence(submittedRunnable);
                // 被拒绝且任务已不在队列中时不再抛出
                if (!(t instanceof RejectedExecutionException) || removed) {
                    throw t;
                }
            }
            return;
        }

        // 检查 runState 是否已被 runner 修改
        if (this.runState == RunState.QUEUING) {
            synchronized (this.queue) {
                // 如果 oldRunCount 相同，且 runState 仍然是 QUEUING，说明 runner 还没开始执行
                if ((this.runCount == oldRunCount) && (this.runState == RunState.QUEUING)) {
                    // From here on, later execute calls take the append-only branch above.
                    this.runState = RunState.QUEUED;
                }
            }
        }
    }
}
