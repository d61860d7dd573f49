/*
 * Wraps a non-null throwable, reusing its message and keeping it as the cause.
 */
package ir.tapsell;

import com.microsoft.clarity.xt.l;

public final class TapsellUnhandledException extends Exception {
    public TapsellUnhandledException(Throwable cause) {
        super(cause.getMessage(), cause);
        l.h(cause, "cause");
    }
}
