/*
 * Immutable pair that keeps a billing client together with the callback that receives its billing
 * results.
 */
package billing;

import app.payment.BillingClient;

public final class BillingHolder {

    public final BillingClient billingClient;
    public final BillingResultCallback listener;

    public BillingHolder(BillingClient billingClient, BillingResultCallback listener) {
        this.billingClient = billingClient;
        this.listener = listener;
    }
}
