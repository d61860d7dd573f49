/*
 * Defers one of many fixed calls behind a single Runnable: the constructor stores an owner, an
 * integer selector and two argument slots, and run() casts those three values to the types its
 * branch expects and forwards them to exactly one target. Nothing is checked when the object is
 * built. A kind paired with wrong argument types therefore fails with ClassCastException only when
 * run() executes, on whichever thread runs it. Most branches use nullable casts, so null arguments
 * reach the target unchanged. The exceptions are kinds 2, 3, 7, 8 and 17, and the branches that
 * use owner as a ViewGroup, SurfaceView or futures, which require non-null values.
 */
package app.bridge5

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.camera.core.impl.q0_2
import androidx.lifecycle.E_2
import androidx.media3.common.Format
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import app.adsupport.AdCallback
import app.callbacks.CallbackTask
import app.compat3.ApiCompat
import app.lifecycle.LiveDataHolder
import app.support.DeferredAction
import app.support.EffectOperation
import app.support.TransitionEffect
import app.surface.SurfaceSyncHolder
import com.adivery.sdk.`l$a`
import com.applovin.impl.g3
import com.applovin.impl.k4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q7_2
import com.applovin.impl.r8_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPostbackListener
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

// Runs one of several deferred calls; kind selects which, the other fields are its arguments
class DispatchRunnable(val owner: Any?, val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        // Kinds 0 through 28 each map to one call; any other value, including negatives, falls to
        // the final branch that hands owner, a Bitmap and an ImageView to ImageViewUtils.f.
        when (kind) {
            // Dispatch is skipped once the session reports itself released; first is not used in
            // this branch.
            0 -> {
                (owner as MediaSessionImpl).apply { if (!isReleased()) SessionEvents.dispatch(sessionHandle, second as SessionEvent?) }
            }
            1 -> {
                // The first value goes to i only when it is non-null, while the second value
                // always goes to f, even when it is null.
                val liveData = (owner as LiveDataHolder).liveData as E_2
                (first as q0_2?)?.let(liveData::i)
                liveData.f(second as q0_2?)
            }
            // Arguments keep their order: owner is the source future, first is the SettableFuture
            // and second is the AsyncFunction.
            2 -> Util.c(owner as ListenableFuture<*>, first as SettableFuture<Any>, second as AsyncFunction<Any, Any>)
            // The second value is passed uncast, so any type reaches Util.a.
            3 -> Util.a(owner as SettableFuture<*>, first as Runnable?, second)
            // Kinds 4 to 6 forward Media3 event arguments in the order the constructor received
            // them.
            4 -> AudioRendererEventListener.EventDispatcher.h(owner as AudioRendererEventListener.EventDispatcher?, first as Format?, second as DecoderReuseEvaluation?)
            5 -> DrmSessionEventListener.EventDispatcher.e(owner as DrmSessionEventListener.EventDispatcher?, first as DrmSessionEventListener?, second as Exception?)
            6 -> BasePreloadManager.c(owner as BasePreloadManager<*>, first as PreloadException?, second as MediaSource?)
            // The view transition ends before the effect completes, and the effect receives the
            // same TransitionEffect it was read from.
            7 -> {
                (owner as ViewGroup).endViewTransition(first as View?)
                ((second as TransitionEffect).info.operation as EffectOperation).completeEffect(second)
            }
            8 -> {
                val holder = owner as SurfaceSyncHolder
                val surfaceView = first as SurfaceView
                val action = second as DeferredAction
                // When the SurfaceView has no root surface control, nothing else happens and the
                // deferred action never runs.
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val syncGroup = ApiCompat.newSurfaceSyncGroup()
                    // The new group is stored on the holder before the surface is added to it.
                    holder.syncGroup = syncGroup
                    // If adding the root surface control returns false, checkState throws, and the
                    // deferred action is never run.
                    Assertions.checkState(syncGroup.add(rootSurfaceControl, CallbackTask(10)))
                    // The action runs only after the root surface is registered in the sync group.
                    action.run()
                    androidx.media3.exoplayer.analytics.x_2.x(rootSurfaceControl,
                        androidx.media3.exoplayer.source.mediaparser.a_2.j())
                }
            }
            // Kinds 9 and 10 call overloads of the same name; the argument types pick the
            // overload, and the owner slot holds different types in each.
            9 -> `l$a`.a(owner as `l$a`?, first as com.adivery.sdk.G0_2?, second as CountDownLatch?)
            10 -> `l$a`.a(owner as CountDownLatch?, first as ExecutorService?, second as `l$a`?)
            11 -> com.adivery.sdk.v_2.a(owner as Application?, first as String?, second as com.adivery.sdk.v_2?)
            12 -> com.applovin.impl.a1_2.b(owner as com.applovin.impl.a1_2?, first as com.applovin.impl.w0_2?, second as Activity?)
            13 -> com.applovin.impl.adview.a_2.n(owner as com.applovin.impl.adview.a_2?, first as String?, second as String?)
            14 -> com.applovin.impl.g1_2.b(owner as com.applovin.impl.g1_2?, first as com.applovin.impl.h1_2?, second as AdCallback?)
            15 -> com.applovin.impl.g1_2.a(owner as com.applovin.impl.g1_2?, first as List<*>?, second as AdCallback?)
            16 -> com.applovin.impl.i2_2.b(owner as com.applovin.impl.i2_2?, first as com.applovin.impl.h2_2?, second as List<*>?)
            17 -> k4_2.f(owner as k4_2?, first as View?, second as List<*>?)
            18 -> k4_2.a(owner as k4_2?, first as String?, second as Runnable?)
            19 -> MaxAdViewImpl.l(owner as MaxAdViewImpl?, first as com.applovin.impl.mediation.ads.a_2.a_3?, second as com.applovin.impl.i_2?)
            20 -> MaxFullscreenAdImpl.b_2.b(owner as MaxFullscreenAdImpl.b_2?, first as g3?, second as MaxAd?)
            21 -> MaxFullscreenAdImpl.b_2.a(owner as MaxFullscreenAdImpl.b_2?, first as String?, second as MaxError?)
            // The owner is cast to com.applovin.impl.sdk.l, not to q7_2.
            22 -> q7_2.b(owner as com.applovin.impl.sdk.l?, first as String?, second as com.applovin.impl.sdk.ad.b_2?)
            23 -> r8_2.e(owner as r8_2?, first as com.applovin.impl.sdk.network.e_2?, second as AppLovinPostbackListener?)
            // The order differs here: the listener travels in first and the ad in second, but f
            // takes the ad before the listener.
            24 -> {
                val service = owner as AppLovinAdServiceImpl?
                val listener = first as AppLovinAdLoadListener?
                AppLovinAdServiceImpl.f(service, second as AppLovinAd?, listener)
            }
            25 -> AppLovinAdServiceImpl.b(owner as AppLovinAdServiceImpl?, first as AppLovinError?, second as AppLovinAdLoadListener?)
            26 -> com.applovin.impl.sdk.d_2.a(owner as com.applovin.impl.sdk.d_2?, first as com.applovin.impl.sdk.ad.b_2?, second as com.applovin.impl.sdk.d_2.b_2?)
            27 -> com.applovin.impl.sdk.network.b_2.e(owner as com.applovin.impl.sdk.network.b_2?, first as com.applovin.impl.sdk.network.d_2?, second as AppLovinPostbackListener?)
            // The boxed Long may be null, and second is passed uncast.
            28 -> com.applovin.impl.sdk.o_2.a(owner as com.applovin.impl.sdk.o_2?, first as Long?, second)
            else -> ImageViewUtils.f(owner as com.applovin.impl.sdk.l?, first as Bitmap?, second as ImageView?)
        }
    }
}
