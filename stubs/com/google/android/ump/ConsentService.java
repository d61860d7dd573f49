// Stands in for Google's consent server, which the consent library (com.google.android.ump, not served) asks
// on each consent-info update whether the user must be asked for consent: here the caller says where the user
// is (inEea) or that the server can't be reached (failUpdates); the consent form, shown, records the consent.
package com.google.android.ump;

public final class ConsentService {
    private static volatile boolean inEea;
    private static volatile String failure;

    private ConsentService() {}

    /** Users in the EEA (and the UK) must be asked; others need no form. */
    public static void inEea(boolean value) {
        inEea = value;
    }

    /** Updates fail with this message from now on; null makes them answer again. */
    public static void failUpdates(String message) {
        failure = message;
    }

    static boolean isInEea() {
        return inEea;
    }

    static String failure() {
        return failure;
    }
}
