/*
 * Closeable holder of a closed flag and three helper objects, two of which receive this instance.
 * close sets the flag to true and then calls clear on c; nothing here resets the flag.
 */
package io.sentry.android.replay;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class s_2 implements Closeable {

    public final AtomicBoolean a = new AtomicBoolean(false);
    public final io.sentry.util.a_2 b = new io.sentry.util.a_2();
    public final io.sentry.android.core.z_2 c = new io.sentry.android.core.z_2(this, 1);
    public final r_2 d = new r_2(this);

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.a.set(true);
        this.c.clear();
    }
}
