/*
 * Bundles the notifiers, ad holder and optional timing and dispatch collaborators for ad
 * callbacks, and schedules a callback report as a background task. The task gets the ad id and the
 * callback's tag, URL and report fields as work input data, and a retry policy built from the
 * callback's tryCount.
 */
package ir.tapsell.mediation.billboard.ad.callback

import onboard.ads
import onboard.OnboardAdsHolder
import com.google.android.gms.internal.ads.Y7_2
import app.dispatch4.DispatchHolder
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import tracking.AdRegistry
import retry.RetryPolicyWithBackoff
import androidx.work.workDataOf

internal class CallbackReporter(
    internal val adStateNotifier: Y7_2,
    internal val elementStateNotifier: AdRegistry,
    internal val onboardAdsHolder: OnboardAdsHolder,
    internal val timing: TriggerRegistrar?,
    private val reporter: DispatchHolder?,
) {

    companion object {

        @JvmStatic
        fun enqueueReport(callbackReporter: CallbackReporter, adId: String, callback: Callback) {
            // The !! throws when reporter is null, so call this only on an instance built with a
            // dispatcher. The tag joins the ad id and the callback tag with "~", so ad "a1" with
            // tag "click" gives "a1~click".
            callbackReporter.reporter!!.scheduleTaskWithOptions(
                RetryPolicyWithBackoff(callback.tryCount),
                tag = "$adId~${callback.tag}",
                extraData = workDataOf(
                    "input-data-ad-id" to adId,
                    "input-data-tag" to callback.tag,
                    "input-data-url" to callback.url,
                    "input-data-failure-report" to callback.failureReport,
                    "input-data-success-report" to callback.successReport
                )
            )
        }

    }


}
