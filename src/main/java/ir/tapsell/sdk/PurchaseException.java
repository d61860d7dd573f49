/*
 * All constructors funnel into the last one. It sets the exception message from a PurchaseResult
 * and keeps that result in a package-visible field.
 */
package ir.tapsell.sdk;

/**
 * Exception thrown when something went wrong with purchase.
 */
public class PurchaseException extends Exception {
    /**
     * Read directly by PurchaseManager's query task to log the failure.
     */
    PurchaseResult result;

    public PurchaseException(int response, String message) {
        this(new PurchaseResult(response, message));
    }

    public PurchaseException(int response, String message, Exception innerException) {
        this(new PurchaseResult(response, message), innerException);
    }

    public PurchaseException(PurchaseResult result) {
        this(result, null);
    }

    public PurchaseException(PurchaseResult result, Exception innerException) {
        super(result.getMessage(), innerException);
        this.result = result;
    }
}
