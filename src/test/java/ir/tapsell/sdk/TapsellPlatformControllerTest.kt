/*
 * Runs the legacy SDK's request, show, native banner, extras and consent paths against a local
 * LegacyAdServer. The server serves ads by zone and records each request and each ad's events. It
 * is started once for the class and the SDK's base URL is pointed at it. Before each test,
 * startSdk makes sure the SDK runs with this test's application and that its user data is ready.
 * Results arrive asynchronously, so await drains the main looper while it polls, and Listener
 * keeps the ad id or error that a request produced.
 */
package ir.tapsell.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import ir.tapsell.sdk.advertiser.TapsellAdActivity
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.models.platform.Platform
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager
import legacyserver.LegacyAdServer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TapsellPlatformControllerTest {
    /**
     * The server is shared by every test in the class, so an ad one test adds stays on it for the
     * tests that follow.
     */
    companion object {
        private val server = LegacyAdServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            // This is set before any SDK request, so the URLs the SDK builds point at the local
            // server.
            ServerUrlProvider.setBaseUrl(server.baseUrl)
            // video-zone holds one rewarded VIDEO ad. native-zone is added by its own test, and
            // empty-zone never gets an ad.
            server.addAd("video-zone", JSONObject().put("type", "VIDEO").put("title", "T").put("videoUrl", "http://127.0.0.1/v.mp4").put("rewarded", true))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each test makes a new Listener, so a field that is set holds the answer to that test's
     * request.
     */
    private class Listener : TapsellAdRequestListener() {
        var adId: String? = null
        var error: String? = null
        override fun onAdAvailable(adId: String) { this.adId = adId }
        override fun onError(message: String) { error = message }
    }

    /**
     * Checks the condition every 20 ms for up to 10 s, running the main looper's due tasks each
     * time. On timeout, check throws an IllegalStateException that names what was awaited.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the parsed bodies of all suggestion requests in the order the server recorded them,
     * so last() is the most recent request.
     */
    private fun suggestionBodies() = server.requests.filter { it.path.startsWith("/api/v1/suggestions/DIRECT_AD/") }.map { JSONObject(it.body) }

    /**
     * The SDK starts once per process, with its application, without the user's consent; here with each
     * test's application, afresh when an earlier test's start (the Mediator's Legacy network) ran it with another.
     */
    @Before
    fun startSdk() {
        // Compares identity, not equality. Robolectric gives each test a new application, so the
        // SDK is set up again, and the DataProvider singleton is cleared by reflection so that it
        // is rebuilt for this app.
        if (TapsellPlatformController.getApplication() !== app) {
            TapsellPlatformController.initialized = false
            DataProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            // Consent is set to false before initialize, which is the same state the consent test
            // restores when it ends.
            Tapsell.setGDPRConsent(false)
            Tapsell.initialize(app, "app-key")
        }
        // Tests begin only after the provider has a non-empty connection type and its user extra
        // info.
        await("the SDK's user data") { DataProvider.getInstance()?.let { it.connectionType.isNotEmpty() && it.userExtraInfo != null } == true }
    }

    @Test
    fun requestIsFilledAndShowStartsTheAdActivityOnce() {
        val listener = Listener()
        Tapsell.requestAd(app, "video-zone", TapsellAdRequestOptions(), listener)
        await("the ad") { listener.adId != null || listener.error != null }
        // If the zone answered with an error, the !! throws a NullPointerException here.
        val adId = listener.adId!!
        await("the fill report") { server.events[adId] != null }
        // The request alone produces exactly one event for the ad, filled.
        assertEquals(listOf("filled"), server.events[adId])

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var opened = false
        var showError: String? = null
        val closes = mutableListOf<String>()
        val showListener = object : TapsellAdShowListener() {
            override fun onOpened() { opened = true }
            override fun onError(message: String) { showError = message }
            override fun onRewarded(completed: Boolean) { closes.add("rewarded $completed") }
            override fun onClosed() { closes.add("closed") }
        }
        // Showing starts TapsellAdActivity with the zone, the ad id and SHOW_DIALOG set, calls
        // onOpened, and reports doing.
        Tapsell.showAd(activity, "video-zone", adId, TapsellShowOptions(), showListener)
        await("the ad activity") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("ir.tapsell.sdk.advertiser.TapsellAdActivity", intent.component!!.className)
        assertEquals("video-zone", intent.getStringExtra("ZONE_ID"))
        assertEquals(adId, intent.getStringExtra("AD_ID"))
        assertTrue(intent.getBooleanExtra("SHOW_DIALOG", false))
        assertTrue(opened)
        await("the doing report") { server.events[adId]?.contains("doing") == true }

        // Back on an unfinished rewarded video asks first, with the default dialog texts.
        val adActivity = Robolectric.buildActivity(TapsellAdActivity::class.java, intent).setup().get()
        adActivity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button shows the default text. Clicking it leaves the video before it
        // finishes.
        assertEquals("خروج", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted, so the activity finishes and the listener callbacks are
        // delivered before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adActivity.isFinishing)
        // Leaving early gives onRewarded(false) and then onClosed, in that order.
        assertEquals(listOf("rewarded false", "closed"), closes)

        // A second show of the same ad id fails through onError, so each ad shows only once.
        Tapsell.showAd(activity, "video-zone", adId, TapsellShowOptions(), showListener)
        await("the second show's error") { showError != null }
        assertEquals("Ad is already shown.", showError)
    }

    @Test
    fun nativeBannerIsFilledReadAndClicked() {
        // An IMAGE ad with a portrait image and a click URL. Native ads are requested through the
        // banner manager with the MEDIATION platform value.
        server.addAd("native-zone", JSONObject().put("type", "IMAGE").put("title", "N").put("portraitStaticImageUrl", "http://127.0.0.1/p.png").put("clickUrl", "http://127.0.0.1/c"))
        val listener = Listener()
        TapsellNativeBannerManager.getAd(app, "native-zone", SdkPlatformEnum.MEDIATION, Platform.Android, listener)
        await("the native banner") { listener.adId != null || listener.error != null }
        val banner = TapsellNativeBannerManager.getNativeBannerObjectForTapsellPlus(app, "native-zone", listener.adId)
        assertEquals("N", banner.title)
        // Takes the landscape URL if it is set and the portrait URL otherwise, so the test passes
        // whichever field holds the image.
        assertEquals("http://127.0.0.1/p.png", banner.landscapeImageUrl ?: banner.portraitImageUrl)
        TapsellNativeBannerManager.click(app, "native-zone", listener.adId)
        await("the click report") { server.events[listener.adId]?.contains("clicked") == true }
    }

    @Test
    fun zoneWithoutAdsReportsTheServersMessage() {
        val listener = Listener()
        Tapsell.requestAd(app, "empty-zone", null, listener)
        await("the error") { listener.error != null || listener.adId != null }
        assertEquals("No ad available for zone empty-zone", listener.error)
    }

    @Test
    fun extrasAreCheckedBeforeAnythingIsSent() {
        // The request count is taken first, so the check at the end proves that invalid extras
        // never reach the server.
        val sent = server.requests.size
        val tooMany = Listener()
        // Six entries are rejected. The error is checked right away without await, which shows
        // that validation runs synchronously before any network call.
        TapsellPlatformController.requestAdWithParams(app, "video-zone", HashMap((1..6).associate { "k$it" to "v" }), null, tooMany)
        assertEquals("ExtraParams is not valid.", tooMany.error)
        val longKey = Listener()
        // A 31-character key is rejected.
        TapsellPlatformController.requestAdWithParams(app, "video-zone", hashMapOf("k".repeat(31) to "v"), null, longKey)
        assertEquals("ExtraParams is not valid.", longKey.error)
        assertEquals(sent, server.requests.size)

        val fits = Listener()
        // A 30-character key with a 142-character value passes. The value arrives unchanged under
        // extras in the request body.
        TapsellPlatformController.requestAdWithParams(app, "video-zone", hashMapOf("k".repeat(30) to "v".repeat(142)), null, fits)
        await("the ad") { fits.adId != null || fits.error != null }
        assertNotNull(fits.adId)
        assertEquals("v".repeat(142), suggestionBodies().last().getJSONObject("extras").getString("k".repeat(30)))
    }

    @Test
    fun consentDecidesWhatRequestsTellAboutTheUser() {
        Tapsell.setGDPRConsent(false)
        // Consent reaches the user data asynchronously, so each request waits until npa matches
        // the new setting.
        await("data without consent") { DataProvider.getInstance().userExtraInfo.npa }
        val refused = Listener()
        Tapsell.requestAd(app, "video-zone", null, refused)
        await("the ad") { refused.adId != null }
        val withoutConsent = suggestionBodies().last().getJSONObject("userExtraInfo")
        assertTrue(withoutConsent.getBoolean("npa"))
        // Without consent, the request sets npa and leaves androidId out.
        assertFalse(withoutConsent.has("androidId"))

        Tapsell.setGDPRConsent(true)
        await("data with consent") { !DataProvider.getInstance().userExtraInfo.npa }
        val given = Listener()
        Tapsell.requestAd(app, "video-zone", null, given)
        await("the ad") { given.adId != null }
        assertFalse(suggestionBodies().last().getJSONObject("userExtraInfo").getBoolean("npa"))
        // Puts consent back to false, the state that startSdk also sets.
        Tapsell.setGDPRConsent(false)
    }
}
