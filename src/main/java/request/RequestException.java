/*
 * Checked exception that carries an integer error code. The constructors set the message, cause
 * and code, and code 1 turns off stack trace capture.
 */
package request;

import org.jetbrains.annotations.NotNull;

public final class RequestException extends Exception {
    public final int errorCode;

    public RequestException(int errorCode) {
        // The last argument is writableStackTrace, and it is false only for code 1. Inside super,
        // errorCode is still 0, so a fillInStackTrace call made there takes the default branch.
        super(null, null, true, errorCode != 1);
        this.errorCode = errorCode;
    }

    @Override
    @NotNull
    public Throwable fillInStackTrace() {
        // Code 1 returns this without capturing a trace; every other code records one.
        switch (errorCode) {
            case 1:
                // Code 1 skips capturing the stack trace
                synchronized (this) {
                    return this;
                }
            default:
                return super.fillInStackTrace();
        }
    }

    public RequestException(String str, int cause) {
        super(str, null, true, cause != 1);
        this.errorCode = cause;
    }

    /**
     * Any exception built by wrapping a cause gets code 10 and a writable stack trace.
     */
    public RequestException(String str, Throwable cause) {
        super(str, cause);
        this.errorCode = 10;
    }

    public RequestException() {
        super("Request cancelled because Channel is disabled.");
        this.errorCode = 12;
    }

}
