package consent

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform
import functions.Producer
import logging.Log2

/**
 * Shows the consent form of Google's consent library once the consent information is up to date,
 * when the user must still give consent; a form error is only logged.
 */
class ConsentDialogTask(private val activity: Activity) : Producer<Unit> {
    override fun invoke() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            if (formError != null) {
                Log2.logger.error("Admob", "Error showing consent form: ${formError.message}")
            }
        }
    }
}
