package camera;

import D.a0_2;

import java.util.concurrent.ExecutorService;

/**
 * Keeps owner, executor and the waiting flag across suspensions of execute, which is re-entered
 * with null arguments on resume.
 */
public final class ExecutorContinuation extends ae.c_2 {

    public a0_2 owner;

    public Object result;
    public int flags;
    public boolean waiting;
    public ExecutorService executor;

    public ExecutorContinuation(Yd.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed so the suspend function continues its state machine
        this.flags |= Integer.MIN_VALUE;
        return BillboardComponentImpl.execute(null, null, this);
    }
}
