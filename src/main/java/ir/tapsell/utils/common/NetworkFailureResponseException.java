package ir.tapsell.utils.common;

import ir.tapsell.core.internal.TapsellException;

import kotlin.jvm.internal.Intrinsics;

final class NetworkFailureResponseException extends TapsellException {
    public NetworkFailureResponseException(int code, String message) {
        // For example, code 500 and message "x" give "Failure response code, 500, was received on
        // network call: x".
        super("Failure response code, " + code + ", was received on network call: " + checkMessage(message), null);
    }

    // Null check on the message parameter before it reaches the super constructor.
    private static String checkMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        return str;
    }
}
