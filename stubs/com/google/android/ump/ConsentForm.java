// Stands in for Google's consent library (com.google.android.ump:user-messaging-platform), which Maven Central
// does not serve; its consent server is ConsentService here.
package com.google.android.ump;

public interface ConsentForm {
    void show(android.app.Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
