package app.clicks;

/**
 * Outcome of a billing step: the store's response code and a message. Only code 0 is a success.
 */
public final class BillingResult {

    public final int responseCode;
    public final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return message + " (response: " + responseCode + ")";
    }
}
