/*
 * Holds three lazily created values; each is built on first access under mode NONE, so concurrent
 * first reads are unsynchronized.
 */
package io.sentry.android.replay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class w_2 {

    public static final Lazy a;
    public static final Lazy b;
    public static final Lazy c;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        a = LazyKt.lazy(mode, a_2.l);
        b = LazyKt.lazy(mode, a_2.m);
        c = LazyKt.lazy(mode, a_2.k);
    }
}
