/*
 * Turns a numeric billing setup response code into a billing result for the stored callback.
 */
package billing;

import app.clicks.BillingResult;

public final class BillingSetupListener {
    public final BillingResultCallback listener;

    public BillingSetupListener(BillingResultCallback listener) {
        this.listener = listener;
    }

    public final void onSetupFinished(int responseCode) {
        BillingResultCallback listener = this.listener;
        // Any nonzero code counts as failure and is passed through unchanged with a fixed error
        // message; only zero yields result code 0.
        if (responseCode != 0) {
            listener.onBillingResult(new BillingResult(responseCode, "Error checking for billing v3 support."));
        } else {
            listener.onBillingResult(new BillingResult(0, "Setup successful."));
        }
    }
}
