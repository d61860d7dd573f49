/*
 * RejectedExecutionHandler that logs the rejected runnable and the executor name as an error, then
 * returns. Because it does not throw, the task is dropped and the code that called execute sees no
 * exception. Both mode branches log the identical message, so mode currently changes nothing
 * observable.
 */
package app.tasks2;

import ads.core.LoggerFactory;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class LoggingRejectionHandler implements RejectedExecutionHandler {
    public final String executorName;
    public final int mode;

    public LoggingRejectionHandler(final String executorName, final int mode) {
        this.mode = mode;
        this.executorName = executorName;
    }

    @Override
    public final void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor threadPoolExecutor) {
        switch (mode) {
            case 0:
                LoggerFactory.getLogger().e("Runnable [%s] rejected from [%s] ", runnable.toString(), this.executorName);
                break;
            default:
                LoggerFactory.getLogger().e("Runnable [%s] rejected from [%s] ", runnable.toString(), this.executorName);
                break;
        }
    }

}
