/*
 * Single-method callback that receives one billing result.
 */
package billing;

import app.clicks.BillingResult;

public interface BillingResultCallback {
    void onBillingResult(BillingResult result);
}
