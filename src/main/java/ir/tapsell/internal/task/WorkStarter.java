/*
 * Runs one attempt of a task. It logs the start with the work id, the unique name from the input
 * data and the attempt number, then builds the callbacks and calls doWork. The success and retry
 * callbacks get the task and the completer, and the failure callback also gets the retry callback.
 */
package ir.tapsell.internal.task;

import com.microsoft.clarity.ht.d0;
import com.microsoft.clarity.ht.s;
import com.microsoft.clarity.logging.TapsellLogger;
import com.microsoft.clarity.task.TaskResult;
import com.microsoft.clarity.xt.m;

public final class WorkStarter extends m implements com.microsoft.clarity.wt.a {
    public final com.microsoft.clarity.p1.c.a completer;
    public final TapsellTask task;

    public WorkStarter(TapsellTask task, com.microsoft.clarity.p1.c.a completer) {
        super(0);
        this.task = task;
        this.completer = completer;
    }

    @Override
    public final Object invoke() {
        // The attempt number is the run attempt count plus one, so a first run, whose count starts
        // at zero, logs Attempt 1.
        TapsellLogger.INSTANCE.debug("Task", "Task " + TapsellTask.getTaskName(this.task) + " started", s.a("Work Id", this.task.getId().toString()), s.a("Unique Name", this.task.getInputData().getString("%task_name")), s.a("Attempt", Integer.valueOf(this.task.getRunAttemptCount() + 1)));
        SuccessCallback successCallback = new SuccessCallback(this.task, this.completer);
        RetryCallback retryCallback = new RetryCallback(this.task, this.completer);
        this.task.doWork(new TaskResult(successCallback, new FailureCallback(this.task, retryCallback, this.completer), retryCallback));
        return d0.a;
    }
}
