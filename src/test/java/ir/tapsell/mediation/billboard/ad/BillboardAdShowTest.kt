package ir.tapsell.mediation.billboard.ad

import ir.tapsell.mediation.billboard.BillboardHolders
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import ads.core.Durations
import adtypes.AdEventListener2
import app.storage.ServiceLocator
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import common.BrHolder
import core.CoreComponent
import di.CoreComponentHolder
import app.mediation2.AdSize
import com.facebook.imagepipeline.nativecode.c_2
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.BannerAdView
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.BillboardAdController
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.DeviceBackButtonElement
import ir.tapsell.mediation.billboard.FullScreenAdContainer
import ir.tapsell.mediation.billboard.RectangleElement
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import onboard.OnboardAdsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import registry.RegistryHolder
import singletons.CacheHolder
import support.VisibilityNotifier
import utils.ClickHandlerHolder
import utils.DispatcherHolder
import java.lang.reflect.Proxy

/** Billboard ads shown through the controllers: full screen in its activity (drawn, closed), and a banner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillboardAdShowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = Y7_2()
    private val ads = OnboardAdsHolder()

    @Before
    fun component() {
        DispatcherHolder.instance = hub
        RegistryHolder.instance = null; ClickHandlerHolder.instance = null; CacheHolder.instance = null; BrHolder.instance = null; c_2.b = null
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CoreComponent::class.java)) { _, _, _ -> app } as CoreComponent
        val back = p_2(hub)
        val turns = VisibilityNotifier(hub)
        val controller = BillboardAdController(app, hub, ads)
        ServiceLocator.register("Billboard", BillboardComponent::class.java, object : BillboardComponent {
            override val stateNotifier = hub
            override val touchHandler = back
            override val visibilityNotifier = turns
            override val adController = controller
            override fun injectActivity(intoActivity: FullScreenAdActivity) {
                intoActivity.onboardAdsHolder = ads
                intoActivity.stateHolder = hub
                intoActivity.backButtonClickNotifier = back
                intoActivity.orientationChangeNotifier = turns
            }
            override val billboardEvents get() = BillboardHolders.events
            override val adLoader get() = BillboardHolders.adLoader
        })
    }

    private val close by lazy { button("close") }

    private fun button(tag: String) = RectangleElement(
        tag, "ad-1", Size(Size.OrientationSize(DimensionSize.Exact(40), DimensionSize.Exact(40))),
        Position(), Visibility(true, true), TriggerTime.Exact(), null, true,
        OnClick.Internal(OnClick.Internal.Action.DISMISS), emptyList(), Color.RED, null,
    )

    private fun until(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** What the show path does with a loaded placement: registers it and asks the hub to draw it. */
    private fun show(vararg pages: RectangleElement, more: List<RectangleElement> = emptyList()): ActivityController<FullScreenAdActivity> {
        val adPages = pages.mapIndexed { i, element ->
            AdPage("page-$i", "ad-1", listOf(element) + more, Color.WHITE, null, null, TriggerTime.Exact(Durations.ofMillis(60_000)))
        }
        ads.registerBillboardAd("ad-1", AdPlacement("ad-1", AdEventListener2.INTERSTITIAL, adPages, emptyList(), emptyList()), FrameLayout(app))
        hub.b("ad-1")
        var started: android.content.Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals("ad-1", started!!.getStringExtra("fullscreen-ad-id"))
        return Robolectric.buildActivity(FullScreenAdActivity::class.java, started).setup()
    }

    @Test
    fun placementIsDrawnInTheActivity() {
        val activity = show(close).get()
        until { close.view?.visibility == View.VISIBLE }

        val container = (ads.ads["ad-1"] as FullScreenAdContainer).container
        assertSame(container, activity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0))
        assertSame(close.view, activity.findViewById(close.tagId))
        assertEquals(Color.RED, (close.view!!.background as ColorDrawable).color)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun dismissShowsTheNextPageThenCloseClosesTheAdAndDestroyDropsIt() {
        val dismissed = java.util.concurrent.ArrayBlockingQueue<String>(1)
        hub.k.observe { dismissed.add(it) }
        val next = button("next")
        val controller = show(next, close)
        until { next.view?.visibility == View.VISIBLE }

        next.view!!.performClick()
        until { close.view?.visibility == View.VISIBLE }
        assertTrue(next.view == null)
        assertFalse(controller.get().isFinishing)

        close.view!!.performClick()
        until { controller.get().isFinishing }
        controller.destroy()
        until { "ad-1" !in ads.ads }

        assertEquals("ad-1", dismissed.poll(5, java.util.concurrent.TimeUnit.SECONDS))
        assertTrue(close.view == null)
    }

    @Test
    fun elementAppearsWhenTheElementItFollowsHasAppeared() {
        val appeared = java.util.Collections.synchronizedList(ArrayList<String>())
        val second = RectangleElement(
            "second", "ad-1", Size(), Position(), Visibility(true, true),
            TriggerTime.ElementRelative("close", TriggerTime.ElementRelative.ElementState.APPEAR, Durations.ofMillis(0)),
            null, false, OnClick.Internal(OnClick.Internal.Action.NO_ACTION), emptyList(), Color.BLUE, null,
        )
        utils.getOrCreateSubject("ad-1", second.elementEvents.appearedEvents).observe { appeared.add(it) }
        show(close, more = listOf(second))

        until { second.view?.visibility == View.VISIBLE }
        until { appeared.size == 2 }
        assertEquals(listOf("close", "second"), appeared)
    }

    @Test
    fun bannerIsDrawnInItsSizeAndDestroyed() {
        val page = AdPage("page-1", "ad-1", listOf(close), Color.WHITE, null, null, TriggerTime.Exact(Durations.ofMillis(60_000)))
        val slot = FrameLayout(app)
        val banner = BannerAdView(AdPlacement("ad-1", AdEventListener2.BANNER, listOf(page), emptyList(), emptyList()), slot)
        c_2.b!!.observers["ad-1"] = AdSize.BANNER_300_250
        ads.ads["ad-1"] = banner
        hub.b("ad-1")
        until { close.view?.visibility == View.VISIBLE }

        val frame = slot.getChildAt(0) as FrameLayout
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        assertEquals((300 * density).toInt(), frame.layoutParams.width)
        assertEquals((250 * density).toInt(), frame.layoutParams.height)
        assertSame(banner.layout, close.view!!.parent)

        banner.dismiss()
        until { "ad-1" !in ads.ads && "ad-1" !in c_2.b!!.observers }
        assertTrue(close.view == null)
    }
}
