/*
 * Pairs a billing response code with a readable message built from IabHelper.getResponseDesc.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.purchaseUtil.IabHelper;

public class PurchaseResult {
    String message;
    int responseCode;

    public PurchaseResult(int response, String str) {
        this.responseCode = response;
        // A null, empty or whitespace-only message is replaced by the code's description alone.
        // Otherwise the result is the given text, then " (response: ", the description and ")".
        // For example, "Timeout" becomes "Timeout (response: " plus the description plus ")".
        if (str == null || str.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
            return;
        }
        this.message = new StringBuilder(str).append(" (response: ").append(IabHelper.getResponseDesc(response)).append(")").toString();
    }

    /**
     * @return message of the result.
     */
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "TapsellIabResult: " + getMessage();
    }
}
