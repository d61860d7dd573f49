/*
 * Builds billboard elements directly, gives each one a view from createView and draws it, then
 * checks what drawing, clicking and triggers do. The cases are a rectangle's colour and appear
 * event, ACTION_VIEW intents for external links including a web fallback, page dismissal through
 * hub, back-press handling, animations, and a trigger on a video's end. The Before hook installs
 * hub as the dispatcher and clears the registry and click-handler holders. It also fills the
 * billboard holders and registers a BillboardComponentImpl under the Billboard name, so every test
 * starts from the same shared state.
 */
package ir.tapsell.mediation.billboard

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import ads.core.Durations
import app.player.PlayerEventListener
import app.storage.ServiceLocator
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationConfig
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registry.RegistryHolder
import utils.ClickHandlerHolder
import utils.DispatcherHolder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** Page elements as views: drawn, and clicked through ElementClickHandler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElementViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = Y7_2()

    @Before
    fun component() {
        DispatcherHolder.instance = hub
        // Cleared so that handlers registered by an earlier test do not stay in them.
        RegistryHolder.instance = null
        ClickHandlerHolder.instance = null
        BillboardHolders.apply {
            onboardAds = null; backButtonHandlers = p_2(hub); orientationNotifier = support.VisibilityNotifier(hub); adController = null
        }
        ServiceLocator.register("Billboard", BillboardComponent::class.java, BillboardComponentImpl())
    }

    /**
     * Rectangle helper with tag rect and ad id ad-1, visible, an exact trigger and a red fill;
     * only the click action and the animations change between tests.
     */
    private fun rectangle(onClick: OnClick, animations: List<Animation> = emptyList()) = RectangleElement(
        "rect", "ad-1", Size(), Position(), Visibility(true, true), TriggerTime.Exact(), null, false,
        onClick, animations, Color.RED, null,
    )

    @Test
    fun drawnRectangleAppearsAndItsExternalLinkOpens() {
        val element = rectangle(OnClick.External("https://landing.example/app"))
        val appeared = ArrayBlockingQueue<String>(1)
        // Subscribes before draw so the appear event cannot be missed; a queue of capacity one is
        // enough for the single event expected.
        utils.getOrCreateSubject("ad-1", element.elementEvents.appearedEvents).observe { appeared.add(it) }
        // The view is set before draw and performClick, which both read element.view.
        element.view = element.createView(app)

        element.draw(app)
        element.view!!.performClick()

        assertEquals(Color.RED, (element.view!!.background as ColorDrawable).color)
        // poll waits up to five seconds, because the event may be delivered off the test thread.
        assertEquals("rect", appeared.poll(5, TimeUnit.SECONDS))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://landing.example/app"), opened.data)
        // After drawing, the states for ad-1 include the rect tag.
        assertTrue(element.elementEvents.states["ad-1"]!!.contains("rect"))
    }

    @Test
    fun bazaarLinkFallsBackToItsWebPageWithoutTheBazaarApp() {
        // With checkActivities on, startActivity fails for any intent that nothing resolves, so
        // only an intent with a registered handler can start.
        shadowOf(app).checkActivities(true)
        // Registers a browser for the web form of the link only; the app-scheme link has no
        // handler, which forces the fallback.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/com.game?ref=ad")),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
            })
        val element = rectangle(OnClick.External("bazaar://details?id=com.game&ref=ad"))
        element.view = element.createView(app)
        element.draw(app)

        element.view!!.performClick()

        // The started intent carries the web address, with the ref query value kept from the
        // original link.
        assertEquals(Uri.parse("https://cafebazaar.ir/app/com.game?ref=ad"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun internalDismissTellsThePageToDismiss() {
        val dismissed = ArrayBlockingQueue<String>(1)
        hub.pageDismissEvents.observe { dismissed.add(it) }
        val element = rectangle(OnClick.Internal(OnClick.Internal.Action.DISMISS))
        element.view = element.createView(app)
        element.draw(app)

        element.view!!.performClick()

        assertEquals("ad-1", dismissed.poll(5, TimeUnit.SECONDS))
        // Internal actions start no activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun deviceBackButtonDismissesOnABackPress() {
        val dismissed = ArrayBlockingQueue<String>(1)
        hub.pageDismissEvents.observe { dismissed.add(it) }
        // This element gets no view; drawing it registers a back-press handler under ad-1.
        val element = DeviceBackButtonElement(
            "ad-1", Size(), Position(), Visibility(true, true), "back", TriggerTime.Exact(), null, false,
            OnClick.Internal(OnClick.Internal.Action.DISMISS),
        )
        element.draw(app)

        // Calls the registered handlers directly in place of a real back press.
        element.listenerRegistry.backPressHandlers["ad-1"]!!.forEach { it() }

        assertEquals("ad-1", dismissed.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun appearingPlaysTheElementsAnimations() {
        val fade = AnimationConfig(Durations.ofMillis(300), 0, RepeatMode.RESTART, Interpolation.LINEAR)
        val element = rectangle(OnClick.Internal(OnClick.Internal.Action.NO_ACTION), listOf(
            Animation.Fade(listOf(0f, 0.5f), fade),
            Animation.Translation(listOf(0f, 40f), emptyList(), fade),
        ))
        element.view = element.createView(app)

        element.draw(app)
        // Both animations share a 300 ms linear config, and advancing the looper by 400 ms lets
        // them run to their end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))

        // Each animation stops at the last value in its list: alpha 0.5 and translationX 40.
        assertEquals(0.5f, element.view!!.alpha)
        assertEquals(40f, element.view!!.translationX)
    }

    @Test
    fun aTriggerOnTheVideosEndRunsItsActionWhenThePlayerEnds() {
        // Cleared so that the state store the video creates is the one this test waits on.
        utils.AdStateStoreHolder.instance = null
        val size = MediaSize.MediaOrientationSize()
        val video = VideoBillboard(
            "video", "ad-1", Position(), TriggerTime.Exact(), Visibility(true, true), null, false,
            OnClick.Internal(OnClick.Internal.Action.MUTE), emptyList(), MediaSize(size, size), "http://127.0.0.1/ad.mp4", null, Color.BLACK, false, false,
        )
        video.view = video.createView(app)
        // Waits until the store holds ad-1 before the trigger is registered.
        ir.tapsell.TestSdk.waitFor { utils.AdStateStoreHolder.instance?.elements?.get("ad-1") != null }
        val fired = ArrayBlockingQueue<String>(1)

        common.TriggerRegistrarFactory.create().registerTrigger(
            TriggerTime.VideoRelative("video", TriggerTime.VideoRelative.PlaybackPosition.Complete()), "ad-1", vd.Trigger.PAGE, Runnable { fired.add("fired") },
        )
        // The end trigger reaches the player through its completion listeners, so the test waits
        // for one to exist before ending playback.
        ir.tapsell.TestSdk.waitFor { video.getPlayer()!!.callbacks.completionListeners.isNotEmpty() }
        // Passing STATE_ENDED to a PlayerEventListener for this player simulates playback
        // finishing.
        PlayerEventListener(video.getPlayer()!!).onPlaybackStateChanged(androidx.media3.common.Player.STATE_ENDED)

        ir.tapsell.TestSdk.waitFor { fired.isNotEmpty() }
    }
}
