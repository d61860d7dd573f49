/*
 * An error message, readable but with no setter.
 */
package ir.tapsell.sdk.models.responseModels;

public class DefaultErrorModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
