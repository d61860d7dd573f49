/*
 * Runs once a ListenableFuture finishes: it sends the future's SessionResult to the requesting
 * controller, then records that result under a stored index. Both modes behave the same, and
 * nothing happens when the result is null.
 */
package app.bridge5;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureResultTask implements Runnable {
    public final int mode;
    public final SessionCommandSink owner;
    public final ListenableFuture future;
    public final ControllerInfo request;
    public final int index;

    /**
     * The index and the mode are the last two arguments, in that order. Swapping them would record
     * results under the mode value.
     */
    public FutureResultTask(SessionCommandSink sessionCommandSink, ListenableFuture listenableFuture, ControllerInfo controllerInfo, int index, int mode) {
        this.mode = mode;
        this.owner = sessionCommandSink;
        this.future = listenableFuture;
        this.request = controllerInfo;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SessionCommandSink sessionCommandSink = this.owner;
                // getClass makes a null owner fail with NullPointerException before getResult is
                // called.
                sessionCommandSink.getClass();
                SessionResult result = (SessionResult) SessionCommandSink.getResult(this.future);
                if (result != null) {
                    ControllerInfo controllerInfo = this.request;
                    // The result is sent before it is recorded. If sendResult throws, recordResult
                    // is never reached for this index.
                    sessionCommandSink.sendResult(controllerInfo, result);
                    SessionCommandSink.recordResult(this.index, result);
                    return;
                }
                // A null result leaves both the controller reply and the index record untouched.
                return;
            default:
                SessionCommandSink sessionCommandSink2 = this.owner;
                sessionCommandSink2.getClass();
                SessionResult result2 = (SessionResult) SessionCommandSink.getResult(this.future);
                if (result2 != null) {
                    ControllerInfo controllerInfo2 = this.request;
                    sessionCommandSink2.sendResult(controllerInfo2, result2);
                    SessionCommandSink.recordResult(this.index, result2);
                    return;
                }
                return;
        }
    }
}
