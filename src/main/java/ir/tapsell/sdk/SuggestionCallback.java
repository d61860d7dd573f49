/*
 * Receives either the chosen suggestion or a failure message.
 */
package ir.tapsell.sdk;

public interface SuggestionCallback<T> {
    void onSuccess(T suggestion);

    void onFailed(String message);
}
