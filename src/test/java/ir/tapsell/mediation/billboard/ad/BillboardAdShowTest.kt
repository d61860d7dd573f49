/*
 * Shows billboard ads through their real controllers: interstitial pages in FullScreenAdActivity,
 * pausing and resuming, appearance that follows another element, and a banner in a FrameContainer.
 * The Before hook installs hub as the dispatcher and clears the shared holders. It also backs
 * CoreComponent with a proxy, builds the ad controller with runCommands, and registers a
 * BillboardComponent whose injectActivity hands the same objects to the activity. Tests reach the
 * screen either through an adapter's show or through the show helper, which registers a placement
 * and asks hub to draw it. Both paths wait for the started intent, build the activity from that
 * intent, and poll the main looper with until.
 */
package ir.tapsell.mediation.billboard.ad

import onboard.ads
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
import ir.tapsell.mediation.billboard.AdResources
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.ElementType2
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
import adapters.InterstitialShowCallback
import app.bridge3.TaggedDelegate
import app.compat.MultiTypeWrapper
import completion.CompletionState
import ir.tapsell.mediation.billboard.AdViewFactory
import ir.tapsell.mediation.billboard.InterstitialAdManager
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.billboardTypes
import placements.PlacementCache
import session.SessionHelper
import utils.idOf
import adapters.AdResultListener
import ir.tapsell.mediation.billboard.TapsellBannerAdapter
import platform.AdRequestHelper
import views.FrameContainer

/** Billboard ads shown through the controllers: full screen in its activity (drawn, closed), and a banner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillboardAdShowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = Y7_2()
    private val ads = OnboardAdsHolder(27)

    @Before
    fun component() {
        DispatcherHolder.instance = hub
        // Every cached holder is nulled, so registries and controllers from an earlier test are
        // not reused.
        RegistryHolder.instance = null; ClickHandlerHolder.instance = null; CacheHolder.instance = null; BrHolder.instance = null; c_2.b = null
        // Every call on this CoreComponent returns the application object, whatever the method.
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CoreComponent::class.java)) { _, _, _ -> app } as CoreComponent
        val back = p_2(hub)
        val turns = VisibilityNotifier(hub)
        // runCommands builds the controller over the same app, hub and ads that the activity
        // receives later, so both sides share one ad registry.
        val controller = BillboardHolders.runCommands(AdResources(app, hub, ads))
        ServiceLocator.register("Billboard", BillboardComponent::class.java, object : BillboardComponent {
            override val stateNotifier = hub
            override val touchHandler = back
            override val visibilityNotifier = turns
            override val adController = controller
            // The activity receives the very objects the component exposes, so what it sends
            // reaches the hub and handlers that the tests observe.
            override fun injectActivity(intoActivity: FullScreenAdActivity) {
                intoActivity.onboardAdsHolder = ads
                intoActivity.stateHolder = hub
                intoActivity.backButtonClickNotifier = back
                intoActivity.orientationChangeNotifier = turns
            }
            // These getters read BillboardHolders on every access instead of keeping a value.
            override val billboardEvents get() = BillboardHolders.events
            override val adLoader get() = BillboardHolders.adLoader
        })
    }

    /**
     * Built on first use, which comes after the Before hook; a plain initializer would run at
     * construction, before that hook.
     */
    private val close by lazy { button("close") }

    /**
     * A 40 by 40 red rectangle for ad-1 that dismisses on click; only the tag differs between
     * buttons.
     */
    private fun button(tag: String) = RectangleElement(
        tag, "ad-1", Size(Size.OrientationSize(DimensionSize.Exact(40), DimensionSize.Exact(40))),
        Position(), Visibility(true, true), TriggerTime.Exact(), null, true,
        OnClick.Internal(OnClick.Internal.Action.DISMISS), emptyList(), Color.RED, null,
    )

    /**
     * Polls at most 300 times, idling the main looper and then sleeping 10 ms between checks, so
     * it waits about three seconds plus work time before failing with timed out.
     */
    private fun until(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** What the show path does with a loaded placement: registers it and asks the hub to draw it. */
    private fun show(vararg pages: BillboardElement, more: List<BillboardElement> = emptyList()): ActivityController<FullScreenAdActivity> {
        // Each given element gets its own page, page-0, page-1 and so on, with more appended to
        // every page and an exact page trigger of 60 000 ms.
        val adPages = pages.mapIndexed { i, element ->
            AdPage("page-$i", "ad-1", listOf(element) + more, Color.WHITE, null, null, TriggerTime.Exact(Durations.ofMillis(60_000)))
        }
        ads.registerBillboardAd("ad-1", AdPlacement("ad-1", AdEventListener2.INTERSTITIAL, adPages, emptyList(), emptyList()), FrameLayout(app))
        // Asking hub to draw ad-1 is what leads to the full-screen activity being started.
        hub.requestDraw("ad-1")
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in started the
        // one time it is non-null.
        until { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        // The activity finds its ad through the fullscreen-ad-id extra.
        assertEquals("ad-1", started!!.getStringExtra("fullscreen-ad-id"))
        return Robolectric.buildActivity(FullScreenAdActivity::class.java, started).setup()
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun interstitialFromTheServerIsShownThroughItsAdapterAndItsCloseButtonClosesIt() {
        val server = standin.BillboardServer().start().apply { zones["zone-1"] = "https://landing.example/app" }
        val moshi = ir.tapsell.core.moshi.MoshiFactory().apply { configure { b: com.squareup.moshi.Moshi.Builder -> b.billboardTypes() } }.moshi
        // Calls the server's handler directly instead of over HTTP and decodes the body, the
        // second value of the pair, as the ad response.
        val response = moshi.adapter(AdResponseModel::class.java).fromJson(server.handle("POST", "/api/v1/ad/load/single/gzip", null,
            """{"request":{"type":"INTERSTITIAL","zoneId":"zone-1"}}""").second)!!
        di.ApplicationContextProvider.instance = app
        // What the load keeps: the placement in the ad store, its ad id under the mediation's request id.
        val store = SessionHelper(PlacementCache(), app, ads, hub)
        // createResponse turns the network model into the placement kept under the response id, as
        // a load would store it.
        store.cache.placements[response.id] = AdViewFactory.createResponse(response, AdEventListener2.INTERSTITIAL)
        val adapter = InterstitialAdManager(MultiTypeWrapper(0), store, TaggedDelegate(hub))
        // Maps the mediation request id to the billboard ad id, which show looks up.
        adapter.adIdMap["request-1"] = response.id
        // A synchronized list, because show callbacks may arrive on other threads.
        val told = java.util.Collections.synchronizedList(ArrayList<String>())
        val callback = object : InterstitialShowCallback {
            override fun reportAdOpened() { told.add("opened") }
            override fun reportAdClicked() { told.add("clicked") }
            override fun onAdShowFailed(message: String) { told.add("failed: $message") }
            override fun reportClosed(completionState: CompletionState) { told.add("closed") }
        }

        adapter.show("request-1", Robolectric.buildActivity(android.app.Activity::class.java).get(), callback)
        var started: android.content.Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val controller = Robolectric.buildActivity(FullScreenAdActivity::class.java, started).setup()
        val activity = controller.get()
        // Waits until the close element is actually shown, which means the page has been drawn.
        until { activity.findViewById<View>(idOf("close"))?.isShown == true }

        // The button's text comes from the ad in the server response.
        assertEquals("Open", activity.findViewById<android.widget.TextView>(idOf("button"))!!.text.toString())
        activity.findViewById<View>(idOf("close"))!!.performClick()
        until { activity.isFinishing }
        controller.destroy()
        // closed is awaited only after destroy, the last lifecycle step.
        until { "closed" in told }
        assertFalse(told.any { it.startsWith("failed") })
        server.stop()
    }

    @Test
    fun dismissShowsTheNextPageThenCloseClosesTheAdAndDestroyDropsIt() {
        val dismissed = java.util.concurrent.ArrayBlockingQueue<String>(1)
        // Subscribed before show, so the single dismiss event fits the capacity-one queue.
        hub.dismissEvents.observe { dismissed.add(it) }
        val next = button("next")
        val controller = show(next, close)
        // The first page holds next; clicking it dismisses that page.
        until { next.view?.visibility == View.VISIBLE }

        next.view!!.performClick()
        until { close.view?.visibility == View.VISIBLE }
        // Leaving a page drops its elements' views, so next.view is null while close is showing.
        assertTrue(next.view == null)
        // A page dismiss moves on to the next page while pages remain, instead of finishing the
        // activity.
        assertFalse(controller.get().isFinishing)

        close.view!!.performClick()
        until { controller.get().isFinishing }
        controller.destroy()
        // Destroying the activity removes ad-1 from the ad registry.
        until { "ad-1" !in ads.ads }

        // dismissEvents reports the whole ad once, by its id.
        assertEquals("ad-1", dismissed.poll(5, java.util.concurrent.TimeUnit.SECONDS))
        assertTrue(close.view == null)
    }

    /** An element that records the hooks that the ad's pause and resume call. */
    private class HookElement(val hooks: MutableList<String>) : BillboardElement(
        ElementType2.Rectangle, "hooks", "ad-1", Size(), Position(), Visibility(true, true), TriggerTime.Exact(), null, false,
        OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
    ) {
        override fun createView(context: android.content.Context): View = FrameLayout(context)
        override fun reset() {}
        override fun onPause() { hooks += "pause" }
        override fun onResume() { hooks += "resume" }
        override fun updateLayout(context: android.content.Context, constraintSet: androidx.constraintlayout.widget.ConstraintSet) {}
        /**
         * Calls viewReady at once, so the element counts as appeared without any animation.
         */
        override fun appear(context: android.content.Context, viewReady: () -> Unit) = viewReady()
        override fun hide() {}
    }

    @Test
    fun pausingTheAdPausesItsElementsAndResumingResumesThem() {
        val hooks = java.util.Collections.synchronizedList(ArrayList<String>())
        val element = HookElement(hooks)
        // close is added to the page so the test can tell when drawing has reached the visible
        // state.
        val controller = show(element, more = listOf(close))
        until { close.view?.visibility == View.VISIBLE }

        controller.pause()
        // Exact list equality also catches a repeated or stray pause.
        until { hooks == listOf("pause") }
        controller.resume()
        until { hooks == listOf("pause", "resume") }
    }

    @Test
    fun elementAppearsWhenTheElementItFollowsHasAppeared() {
        val appeared = java.util.Collections.synchronizedList(ArrayList<String>())
        // Appears once the element tagged close has appeared, with zero delay.
        val second = RectangleElement(
            "second", "ad-1", Size(), Position(), Visibility(true, true),
            TriggerTime.ElementRelative("close", TriggerTime.ElementRelative.ElementState.APPEAR, Durations.ofMillis(0)),
            null, false, OnClick.Internal(OnClick.Internal.Action.NO_ACTION), emptyList(), Color.BLUE, null,
        )
        // The appear subject for ad-1 is shared by all its elements, so this observer records
        // every appearance in order.
        utils.getOrCreateSubject("ad-1", second.elementEvents.appearedEvents).observe { appeared.add(it) }
        show(close, more = listOf(second))

        until { second.view?.visibility == View.VISIBLE }
        until { appeared.size == 2 }
        // close appears first and second follows it.
        assertEquals(listOf("close", "second"), appeared)
    }

    @Test
    fun bannerIsShownThroughItsAdapterInItsSizeAndDestroyed() {
        val page = AdPage("page-1", "ad-1", listOf(close), Color.WHITE, null, null, TriggerTime.Exact(Durations.ofMillis(60_000)))
        // What the load keeps: the placement, its size, its ad id under the mediation's id.
        val store = PlacementCache().apply { placements["ad-1"] = AdPlacement("ad-1", AdEventListener2.BANNER, listOf(page), emptyList(), emptyList()) }
        // The banner size for ad-1 is kept in c_2.b as an AdObserverRegistry entry; the destroy
        // check below expects that entry removed.
        c_2.b = ir.tapsell.mediation.billboard.AdObserverRegistry(hub, 0).apply { observers["ad-1"] = AdSize.BANNER_300_250 }
        val adapter = TapsellBannerAdapter(MultiTypeWrapper(0), AdRequestHelper(store, ads, hub), TaggedDelegate(hub))
        // The show id banner-1 maps to ad id ad-1.
        adapter.adIdToRequestId["banner-1"] = "ad-1"
        val slot = FrameContainer(app, null, 0, 0)

        adapter.show("banner-1", slot, Robolectric.buildActivity(android.app.Activity::class.java).get(), object : AdResultListener {
            override fun onShown() {}
            override fun onHidden() {}
            override fun reportAdOpened() {}
            override fun reportAdClicked() {}
            override fun onAdShowFailed(message: String) {}
        })
        until { close.view?.visibility == View.VISIBLE }

        val frame = slot.getChildAt(0) as FrameLayout
        // Sizes are dp times the system density, cut to an int: at density 1 that is 300 by 250
        // pixels, and at density 2 it is 600 by 500.
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        assertEquals((300 * density).toInt(), frame.layoutParams.width)
        assertEquals((250 * density).toInt(), frame.layoutParams.height)
        assertTrue(ads.ads["ad-1"] is BannerAdView)
        // close's view sits directly in the banner's layout.
        assertSame((ads.ads["ad-1"] as BannerAdView).layout, close.view!!.parent)

        adapter.destroy("banner-1")
        // Destroy removes the ad, its size entry and the slot's child, and all three are awaited
        // together.
        until { "ad-1" !in ads.ads && "ad-1" !in c_2.b!!.observers && slot.childCount == 0 }
        assertTrue(close.view == null)
    }
}
