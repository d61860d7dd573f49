/*
 * Resumable state for a suspending call. On resume it stores the result, marks label's sign bit
 * and calls I1_2.a again with itself.
 */
package ir.tapsell.mediation.billboard;

import com.google.android.gms.internal.measurement.I1_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        obj = I1_2.a(null, this);
        // The suspended marker is passed up unchanged, so the caller also suspends. Any other
        // value is returned wrapped in a new kotlin.h.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new kotlin.h(obj);
    }
}
