/*
 * Base class for background jobs run by the androidx work library. startWork returns a future and
 * hands its completer to a WorkStarter on a background thread. The WorkStarter then calls the
 * subclass's doWork with success, failure and retry callbacks. The task name is fixed at
 * construction and appears in every log line.
 */
package ir.tapsell.internal.task;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.clarity.common.ThreadUtils;
import com.microsoft.clarity.ht.d0;
import com.microsoft.clarity.ht.s;
import com.microsoft.clarity.logging.TapsellLogger;
import com.microsoft.clarity.task.TaskResult;
import com.microsoft.clarity.xt.l;

public abstract class TapsellTask extends ListenableWorker {
    public static final Companion Companion = new Companion();
    private final String taskName;

    public static final class Companion {
    }

    /**
     * Subclasses do their work here and report the outcome through the callbacks held by the given
     * result, which WorkStarter builds for each attempt.
     */
    public abstract void doWork(TaskResult result);

    // Accessors used by the callback classes of this package
    public static final String getTaskName(TapsellTask task) {
        return task.taskName;
    }

    public static final void logTaskFinish(TapsellTask task, String result) {
        task.logFinish(result);
    }

    private void logFinish(String result) {
        TapsellLogger.INSTANCE.debug("Task", "Task " + this.taskName + " finished with result " + result, s.a("Id", getId().toString()));
    }

    /**
     * This method only logs a warning and does not itself stop or complete the work.
     */
    public void onMaxAttemptsReached() {
        TapsellLogger.INSTANCE.warn("Task", "Maximum number of attempts reached for task " + this.taskName + ", the task will be aborted");
    }

    public TapsellTask(String taskName, Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        l.h(taskName, "taskName");
        l.h(context, "context");
        l.h(workerParameters, "workerParams");
        this.taskName = taskName;
    }

    @Override
    public ListenableFuture startWork() {
        TapsellTask task = this;
        // The completer is passed to runTask, which only hands the work to a background thread and
        // returns, so startWork does not block the caller.
        ListenableFuture future = com.microsoft.clarity.p1.c.a(completer -> runTask(task, completer));
        l.g(future, "getFuture { completer ->…)\n            }\n        }");
        return future;
    }

    private static final d0 runTask(TapsellTask tapsellTask, com.microsoft.clarity.p1.c.a completer) {
        l.h(tapsellTask, "this$0");
        l.h(completer, "completer");
        ThreadUtils.runInBackground(new WorkStarter(tapsellTask, completer));
        return d0.a;
    }
}
