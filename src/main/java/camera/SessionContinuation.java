package camera;

import app.collections.CameraFocusHelper;

import java.util.concurrent.ExecutionException;

/**
 * Resume point for focusAndWait; only the result and the resume flag are stored here.
 */
public final class SessionContinuation extends ae.c_2 {

    public Object result;
    public int flags;

    public SessionContinuation(Yd.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) throws InterruptedException, ExecutionException {
        this.result = result;
        // Marks the call as resumed so the suspend function continues its state machine
        this.flags |= Integer.MIN_VALUE;
        return CameraFocusHelper.focusAndWait(null, null, this);
    }
}
