/*
 * Holds two lazily created values; each is built on first access, and mode NONE means no locking
 * guards that first build.
 */
package io.sentry.android.replay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class A_2 {

    public static final Lazy a;
    public static final Lazy b;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        a = LazyKt.lazy(mode, a_2.n);
        b = LazyKt.lazy(mode, a_2.o);
    }
}
