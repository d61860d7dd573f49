/*
 * Loads interstitials through InterstitialAd.load and passes each success or failure to the Admob
 * adapter's fill reporter, which answers an AdRequestListener built for request id "request". The
 * test records each answer line and the AdNetworkFillResponse list that goes with it; failed loads
 * are produced by AdService.failLoads on one ad unit and reset in a finally.
 */
package ir.tapsell.mediation.adapter.admob

import adtypes.AdEventListener2
import android.app.Application
import android.os.Looper
import app.adapter.DelegatingAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ir.tapsell.mediation.AdNetworkManager
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import mediation.InfoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import requests.AdRequestListener
import app.media2.MediaCodecHelper

/** The AdMob adapter's fill reporter turns each AdMob load answer into the mediator's fill answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdmobFillReportTest {
    /**
     * The reporter wraps an InfoAdapter around an AdNetworkManager, and reportFillSuccess and
     * reportFillFailure are called on it.
     */
    private val reporter = DelegatingAdapter(InfoAdapter(AdNetworkManager(MediaCodecHelper(16))))
    private val answers = ArrayList<String>()
    private val responses = ArrayList<AdNetworkFillResponse>()
    /**
     * Registered for the single request id "request"; each callback records a line and the
     * responses it was given.
     */
    private val listener = object : AdRequestListener(listOf("request")) {
        override fun onAdFilled(id: String, responses: List<AdNetworkFillResponse>) {
            answers += "filled $id"
            this@AdmobFillReportTest.responses += responses
        }

        override fun onAdFailed(id: String, message: String, responses: List<AdNetworkFillResponse>) {
            answers += "failed $id: $message"
            this@AdmobFillReportTest.responses += responses
        }
    }

    /**
     * The load callback runs only once the main looper is idled, so answers and responses are
     * filled before load returns.
     */
    private fun load(adUnit: String) {
        InterstitialAd.load(RuntimeEnvironment.getApplication(), adUnit, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            // On success the reporter gets the loaded ad's responseInfo together with the ad type
            // INTERSTITIAL.
            override fun onAdLoaded(ad: InterstitialAd) =
                reporter.reportFillSuccess("request", AdEventListener2.INTERSTITIAL, ad.responseInfo, listener)

            override fun onAdFailedToLoad(error: LoadAdError) = reporter.reportFillFailure("request", error, listener)
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLoadedAdIsReportedFilledByTheAdmobNetwork() {
        load("admob-zone")
        assertEquals(listOf("filled request"), answers)
        // One response, attributed to the Admob network, with status FILLED.
        assertEquals(listOf("Admob" to FillStatus.FILLED), responses.map { it.name to it.status })
        // A fill carries no error message.
        assertNull(responses[0].errorMessage)
    }

    @Test
    fun aFailedLoadIsReportedFailedWithTheNetworkError() {
        // The failure setting is static on AdService, so the finally below resets it for other
        // tests.
        AdService.failLoads("empty-zone", AdService.ERROR_CODE_NO_FILL, "No fill.")
        try {
            load("empty-zone")
        } finally {
            AdService.fillLoads("empty-zone")
        }
        assertEquals(listOf("failed request: No fill."), answers)
        // The LoadAdError's message becomes both the failure message and the errorMessage of the
        // single FAILED response.
        assertEquals(listOf(Triple("Admob", FillStatus.FAILED, "No fill.")), responses.map { Triple(it.name, it.status, it.errorMessage) })
    }
}
