/*
 * Shows one React Native native ad and checks that JavaScript gets exactly one
 * OnBillboardNativeAdShow event carrying the ad's mediation id. It then calls onNativeAdImpression
 * on the RNBillboard and RNLegacy modules and checks that each one resolves its promise. The
 * billboard holders, the dispatcher and the service registration are process-wide, so they are set
 * before the host starts, and the emitter and show-info holders are cleared of any earlier
 * instance. The host records what it sends to JavaScript in `sent`.
 */
package ir.tapsell.mediation.billboard.reactnative

import onboard.ads
import android.app.Application
import android.widget.FrameLayout
import adtypes.AdEventListener2
import app.collections.ShowInfoStoreHolder
import app.storage.ServiceLocator
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.defaults.StandInReactHost
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import emitters.ReactEmitterHolder
import ir.tapsell.mediation.adapter.legacy.reactnative.LegacyReactBridge
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.AdResources
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.BillboardComponentImpl
import ir.tapsell.mediation.billboard.BillboardHolders
import ir.tapsell.mediation.billboard.ReactNativeNativeAd
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdContent
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.reactnative.TapsellPackage
import onboard.OnboardAdsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import support.VisibilityNotifier
import utils.DispatcherHolder

/** A React Native native ad: shown, JavaScript hears of it through RNBillboard's emitter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillboardReactBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun nativeAdShowReachesJavaScript() {
        // One Y7_2 instance is shared by DispatcherHolder, the back-button and orientation holders
        // and AdResources.
        val hub = Y7_2()
        DispatcherHolder.instance = hub
        BillboardHolders.apply {
            // onboardAds must be set before the next line, because `onboardAds!!` reads it there.
            onboardAds = OnboardAdsHolder(27); backButtonHandlers = p_2(hub); orientationNotifier = VisibilityNotifier(hub)
            adController = runCommands(AdResources(app, hub, onboardAds!!))
        }
        // Registered under "Billboard" before the host starts.
        ServiceLocator.register("Billboard", BillboardComponent::class.java, BillboardComponentImpl())
        ReactEmitterHolder.instance = null
        ShowInfoStoreHolder.instance = null
        val host = StandInReactHost(app, listOf(TapsellPackage()), "index")
        host.start()
        // The placement id "ad-1" is also the key of the show info below, and that show info
        // carries the "mediation-1" the emitted event must contain.
        val ad = ReactNativeNativeAd(AdPlacement("ad-1", AdEventListener2.NATIVE, emptyList(), emptyList(), emptyList()), FrameLayout(app))
        ad.showInfoStore.showInfos["ad-1"] = BillboardNativeAdShowInfo(
            "mediation-1", BillboardNativeAdContent("ad-1", "Title", "Text", "https://cdn.example/i.png", "Install", null),
        )

        ad.initialize(app)

        // Exactly one message reached JavaScript during initialize.
        assertEquals(1, host.sent.size)
        // The first argument is the failure message, so a mismatch prints what was actually sent.
        assertTrue(host.sent[0], host.sent[0].startsWith("RCTDeviceEventEmitter.emit[OnBillboardNativeAdShow, "))
        assertTrue(host.sent[0], host.sent[0].contains("mediation-1"))

        // The impressions that JavaScript reports back are answered, the Legacy network's too.
        val answered = mutableListOf<String>()
        (host.context.getNativeModule("RNBillboard") as BillboardReactBridge)
            .onNativeAdImpression("ad-1", PromiseImpl({ answered += "RNBillboard" }, null))
        (host.context.getNativeModule("RNLegacy") as LegacyReactBridge)
            .onNativeAdImpression("request-1", PromiseImpl({ answered += "RNLegacy" }, null))
        // The list follows call order, which shows each promise was resolved within its own call.
        assertEquals(listOf("RNBillboard", "RNLegacy"), answered)
    }
}
