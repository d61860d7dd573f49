/*
 * Logging contract with two methods, info and warning, each taking two strings.
 */
package ir.tapsell.mediation.billboard;

public interface BillboardLogger {
    void logInfo(String str, String str2);

    void logWarning(String str, String str2);
}
