package ir.tapsell.mediation.billboard;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {
    public final ConfigFetcher delegate;
    public Object result;
    public int label;
    public ConfigFetcher owner;

    public DelegatingContinuation(ConfigFetcher delegate, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value and sets label's sign bit, then re-enters invoke with this
        // continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.invoke(this);
    }
}
