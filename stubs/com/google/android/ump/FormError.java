// Stands in for Google's consent library (com.google.android.ump:user-messaging-platform), which Maven Central
// does not serve; its consent server is ConsentService here.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
