/*
 * Continuation state for a suspending JsonOptions.parse call: it stores the resumed result, marks
 * the label, re-enters parse and wraps a finished value in kotlin.Result.
 */
package ir.tapsell.core;

import app.core.JsonOptions;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class SuspendContinuation extends ContinuationImpl {
    public final JsonOptions options;
    public Object result;
    public int label;

    public SuspendContinuation(JsonOptions options, ContinuationImpl completion) {
        super(completion);
        this.options = options;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.result = holder;
        this.label |= IntCompanionObject.MIN_VALUE;
        Object value = this.options.parse(this);
        // A suspension marker is returned unwrapped so the caller suspends too.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new kotlin.Result(value);
    }
}
