/*
 * Continuation that resumes on its ContextHolder owner: it stores the incoming value, sets the
 * sign bit of label, and calls owner.resolveWith with null and itself. A COROUTINE_SUSPENDED
 * result is returned as is; anything else is wrapped in kotlin.h.
 */
package ir.tapsell.mediation.billboard;

import app.core.ContextHolder;

public final class SuspendContinuation2 extends ae.c_2 {
    public Object result;
    public int label;
    public final ContextHolder owner;

    public SuspendContinuation2(ContextHolder owner, ae.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.label |= Integer.MIN_VALUE;
        data = this.owner.resolveWith(null, this);
        return data == Zd.a_2.COROUTINE_SUSPENDED ? data : new kotlin.h(data);
    }
}
