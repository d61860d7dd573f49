/*
 * Consent handler built on the User Messaging Platform. Given an activity, setUserConsent asks UMP
 * to update consent information. On success it schedules a consent dialog task on the secondary
 * thread, and on failure it only logs the form error. Without an activity it logs an error and
 * requests nothing.
 */
package ir.tapsell.mediation.adapter.admob.gdpr

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentDialogTask
import ir.tapsell.mediation.adapter.admob.AdmobAdapterContract
import ir.tapsell.mediation.gdpr.AdapterGdprManager
import logging.Log2
import app.collections.executeOnSecondary

internal class AdmobGdprManager(private val context: Context) :
    AdapterGdprManager<AdmobAdapterContract>() {

    override fun setUserConsent(activity: Activity?, consent: Boolean) {
        Log2.logger.debug(
            "Admob",
            "setUserConsent: $consent"
        )
        // The activity is required because requestConsentInfoUpdate takes it; a null activity ends
        // here after the error log.
        activity?.let {
            requestConsentInformation(activity)
        } ?: run {
            Log2.logger.error(
                "Admob",
                "Activity instance is required to set user consent"
            )
        }
    }

    private fun requestConsentInformation(activity: Activity) {
        // Parameters flag the user as not under the age of consent.
        val params =
            ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        val consentInformation: ConsentInformation =
            UserMessagingPlatform.getConsentInformation(context)
        // UMP calls the first listener when the update succeeds and the second with a FormError
        // when it fails; only success leads on to the dialog.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { onConsentInfoUpdated(this@AdmobGdprManager, activity) },
            { formError -> onConsentFormError(formError) }
        )
    }

    private fun loadConsentDialog(activity: Activity) {
        executeOnSecondary(ConsentDialogTask(activity))
    }

    companion object {
        private fun onConsentFormError(formError: FormError) {
            Log2.logger.error(
                "Admob",
                "Error loading consent form: ${formError.message}"
            )
        }

        /**
         * Declared in the companion, so the manager is passed in explicitly to reach its private
         * loadConsentDialog.
         */
        private fun onConsentInfoUpdated(
            manager: AdmobGdprManager,
            activity: Activity
        ) {
            manager.loadConsentDialog(activity)
        }
    }
}
