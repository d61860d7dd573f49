/*
 * Runs after a ListenableFuture completes and sends its SessionResult, if there is one, back to
 * the requesting controller through the owning SessionCommandSink. Both mode branches do the same
 * work, so mode does not change behaviour.
 */
package app.bridge5;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureApplyTask implements Runnable {
    public final int mode;
    public final SessionCommandSink owner;
    public final ListenableFuture future;
    public final ControllerInfo request;

    /**
     * The mode comes last in the argument list but is stored first.
     */
    public FutureApplyTask(SessionCommandSink sessionCommandSink, ListenableFuture listenableFuture, ControllerInfo controllerInfo, int i) {
        this.mode = i;
        this.owner = sessionCommandSink;
        this.future = listenableFuture;
        this.request = controllerInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SessionCommandSink sessionCommandSink = this.owner;
                // getClass throws NullPointerException on a null owner before the static getResult
                // runs.
                sessionCommandSink.getClass();
                SessionResult result = (SessionResult) SessionCommandSink.getResult(this.future);
                // A null result sends nothing, so the controller gets no reply for this request.
                if (result != null) {
                    sessionCommandSink.sendResult(this.request, result);
                    return;
                }
                return;
            default:
                SessionCommandSink sessionCommandSink2 = this.owner;
                sessionCommandSink2.getClass();
                SessionResult result2 = (SessionResult) SessionCommandSink.getResult(this.future);
                if (result2 != null) {
                    sessionCommandSink2.sendResult(this.request, result2);
                    return;
                }
                return;
        }
    }
}
