/*
 * Bundles many one-argument callbacks into one function object, with id choosing which body runs.
 * Each branch casts captured to the object the callback closes over and param to the value it
 * receives, then acts on them. The branches settle job futures, close data store connections,
 * flush preference writes, cancel HTTP calls, log errors, update replay state and drive billboard
 * ad views and reports. A mismatched captured or param type fails at the cast. Any id outside 0 to
 * 28 falls to the progress bar branch.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.callbacks

import app.callback.CallbackDispatcher
import functions.Producer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.media3.common.VideoSize
import androidx.work.JobListenableFuture
import com.reactnativecommunity.geolocation.p_2
import controller.ViewController
import app.ads.AdDispatcher
import onboard.ads
import events.ViewEvent
import app.bridge2.ValueHolder
import io.sentry.android.replay.capture.CaptureStrategy
import io.sentry.android.replay.RootViewsSpy
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.PlayableBillboardElement
import ir.tapsell.mediation.billboard.VideoPlayerView
import ir.tapsell.mediation.billboard.IconLoader
import ir.tapsell.mediation.billboard.IconElement
import ir.tapsell.mediation.billboard.AdObserverRegistry
import ir.tapsell.mediation.billboard.BillboardAdView
import ir.tapsell.mediation.billboard.TextButtonElement
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackReporter
import ir.tapsell.mediation.billboard.StringMatchCallback
import utils.getOrCreateSubject
import vd.Trigger
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import okhttp3.Call
import okhttp3.Response
import okhttp3.internal.cache.DiskLruCache
import player.PlaybackProgress
import refs.StateRef
import tracking.AdRegistry
import app.storage.PreferenceStore
import app.storage.Persistable
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.StorageConnection
import task.TaskHolder
import time.TimeClient
import app.collections.post
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/** Several single-argument callbacks merged into one class; [id] selects the one that runs. */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val id: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Generic casts such as Array<Tag> or ArrayList<View> check only the erased type at runtime,
     * so element types are never verified here.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(param: Any?): Any? = when (id) {
        // Completion handler for a job future: a null error means the job ended normally and the
        // future must already be done.
        0 -> {
            val error = param as Throwable?
            val owner = captured as JobListenableFuture<*>
            if (error == null) {
                // require throws IllegalArgumentException if a normal completion reaches a future
                // that is still pending.
                require(owner.underlying.isDone)
            } else if (error is CancellationException) {
                // Cancellation is passed on as a cancel with interruption, not recorded as a
                // failure.
                owner.underlying.cancel(true)
            } else {
                // Unwraps one level: a wrapper exception with a cause X fails the future with X,
                // and an error with no cause is used as is.
                owner.underlying.setException(error.cause ?: error)
            }
            Unit
        }
        // Store shutdown handler: an error is recorded as the Final cache state before the
        // connection is closed.
        1 -> {
            val error = param as Throwable?
            val store = captured as DataStoreImpl<Any?>
            val connection = store.storageConnectionDelegate
            if (error != null) {
                store.inMemoryCache.tryUpdate(Final(error))
            }
            // Checking isInitialized first keeps reading value from creating a connection only to
            // close it.
            if (connection.isInitialized()) {
                (connection.value as StorageConnection<*>).close()
            }
            Unit
        }
        // Flushes buffered preference changes into one editor: list entries first, then pending
        // scalar values, then removals.
        2 -> {
            val store = captured as PreferenceStore
            val removedKeys = store.removedKeys
            val pendingValues = store.pendingWrites
            val editor = store.prefs.edit()
            for (item in store.lists.values) {
                (item as Persistable).writeTo(editor)
            }
            for ((key, value) in pendingValues) {
                // Only String, Int, Long, Boolean and Float values are written; a value of any
                // other type, such as a Double, is skipped silently.
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                }
            }
            for (key in removedKeys) {
                editor.remove(key)
            }
            // apply commits the edit as one batch; the buffers are cleared afterwards so the next
            // flush starts empty.
            editor.apply()
            pendingValues.clear()
            removedKeys.clear()
            Unit
        }
        // Unlike the other branches, this returns the holder's result instead of Unit.
        3 -> (captured as TaskHolder).result
        4 -> {
            (captured as DiskLruCache).hasJournalErrors = true
            Unit
        }
        // Runs the captured function and ignores param.
        5 -> {
            (captured as Function0<*>).invoke()
            Unit
        }
        6 -> {
            // A non-null cast: a null param fails here before any event is built.
            val error = param as Throwable
            val event = LogEvent(Log2, level = LogLevel.ERROR)
            event.addTags(captured as Array<Tag>)
            event.throwable = error
            event.dispatch()
            Unit
        }
        7 -> {
            // Starting a new replay segment: the segment counter goes up by one and the new
            // timestamp is stored, both only when a strategy is present.
            val newTimestamp = param as Date
            val strategy = captured as CaptureStrategy?
            if (strategy != null) {
                strategy.currentSegment = strategy.currentSegment + 1
            }
            strategy?.segmentTimestamp = newTimestamp
            Unit
        }
        8 -> {
            val views = param as ArrayList<View>
            val spy = captured as RootViewsSpy
            // use releases the lock even if addAll throws; this branch returns the delegating list
            // rather than Unit.
            spy.viewListLock.acquire().use {
                spy.delegatingViewList.apply { addAll(views) }
            }
        }
        9 -> {
            (captured as ValueHolder).value = param as TimeClient
            Log2.debug("Clock", "Trusted-time client sets up successfully.")
            Unit
        }
        10 -> {
            (captured as Function0<*>).invoke()
            Unit
        }
        11 -> {
            ((captured as p_2).backPressHandlers as LinkedHashMap<String, *>).remove(param as String)
            Unit
        }
        12 -> {
            // Hands the ad registry and the ad id to a CallbackDispatcher with selector 16, passed
            // to post.
            post(CallbackDispatcher(captured as AdObserverRegistry, 16, param as String))
            Unit
        }
        13 -> {
            (captured as Call).cancel()
            Unit
        }
        14 -> {
            (captured as Response).close()
            Unit
        }
        // Countdown label: for duration 30000 and position 12500 the text gets 17 in place of %s,
        // and a position at or past the duration shows 0.
        15 -> {
            val progress = param as PlaybackProgress
            val element = captured as TextButtonElement
            val text = element.text
            if (text != null && text.contains("%s")) {
                val duration = progress.duration
                val position = progress.position
                // Remaining whole seconds, written with Persian digits
                val seconds = String.format(
                    Locale("fa"),
                    "%d",
                    if (duration > position) (duration - position) / 1000 else 0L,
                )
                val view = element.view
                // Only a Button view gets the new text; any other view is left unchanged.
                if (view is Button) {
                    view.text = text.replace("%s", seconds)
                }
            }
            Unit
        }
        16 -> {
            val adId = param as String
            val reporter = captured as CallbackReporter
            // An ad id with no onboard entry only logs a warning and registers nothing.
            val entry = reporter.onboardAdsHolder.ads[adId]
            if (entry != null) {
                val ad = entry.host
                val registry = reporter.elementStateNotifier
                val adKey = ad.adId
                // Each callback kind listens to its own element event of the ad, matched on the
                // callback's tag; a fired callback is reported. Custom callbacks go through the
                // trigger registrar with the CALLBACK trigger instead.
                for (callback in ad.callbacks) {
                    // Every listener of this ad's callback shares the same report action for that
                    // callback.
                    val handler = { CallbackReporter.enqueueReport(reporter, adKey, callback) }
                    when (callback) {
                        is Callback.Click -> {
                            val tag = callback.tag
                            // The click stream is shared by all ads, so clicks are first filtered
                            // by ad id, whereas the other kinds observe a per-ad subject fetched
                            // or created by ad id.
                            reporter.adStateNotifier.clickEvents.observe { clicked -> if (clicked.adId == adKey) StringMatchCallback(tag, handler)(clicked.elementTag) }
                        }
                        is Callback.Closure -> {
                            val closureId = callback.tag
                            getOrCreateSubject(adKey, registry.disappearedEvents).observe(StringMatchCallback(closureId, handler))
                        }
                        is Callback.Failure -> {
                            val tag = callback.tag
                            getOrCreateSubject(adKey, registry.failedElements).observe(StringMatchCallback(tag, handler))
                        }
                        is Callback.Impression -> {
                            val tag = callback.tag
                            getOrCreateSubject(adKey, registry.appearedEvents).observe(StringMatchCallback(tag, handler))
                        }
                        is Callback.Custom -> {
                            // timing!! throws if no timing object is set when the ad has a Custom
                            // callback.
                            reporter.timing!!.registerTrigger(callback.triggerTime, adKey, Trigger.CALLBACK, Runnable(handler))
                        }
                    }
                }
            } else {
                Log2.warn("Billboard", "Callback", "No onboard ad was found on show init.")
            }
            Unit
        }
        17 -> {
            ((captured as StateRef).target as ViewController).dispatch(ViewEvent.CHANGED)
            Unit
        }
        18 -> {
            // Logs the report failure, then runs the captured producer.
            Log2.error("Billboard", "Callback", "Failure trying to send callback reports.", param as Throwable)
            (captured as Producer<*>).invoke()
            Unit
        }
        19 -> {
            val adId = param as String
            // Drops every per-ad entry kept for this id across all seven maps, including its
            // state.
            val registry = captured as AdRegistry
            registry.appearedEvents.remove(adId)
            registry.disappearedEvents.remove(adId)
            registry.activeEvents.remove(adId)
            registry.pausedEvents.remove(adId)
            registry.destroyedEvents.remove(adId)
            registry.failedElements.remove(adId)
            registry.states.remove(adId)
            Unit
        }
        20 -> {
            // Logs the event send failure, then runs the captured producer.
            Log2.error("Billboard", "Event", "Failure trying to send ad events.", param as Throwable)
            (captured as Producer<*>).invoke()
            Unit
        }
        21 -> {
            val element = captured as IconElement
            // The icon only alternates when a second drawable is set. secondaryShown is flipped after the swap,
            // so the next call shows the other drawable.
            if (element.secondaryName != null) {
                val icon = element.view as ImageView
                // Alternates the icon between its two drawables
                if (element.secondaryShown) {
                    icon.setImageDrawable(IconLoader.getIcon(icon.context, element.name))
                } else {
                    icon.setImageDrawable(IconLoader.getIcon(icon.context, element.secondaryName))
                }
                element.secondaryShown = !element.secondaryShown
            }
            Unit
        }
        22 -> {
            // Records an impression for the given ad id through the captured dispatcher.
            AdDispatcher.trackImpression(captured as AdDispatcher, param as String)
            Unit
        }
        23 -> {
            (captured as CallbackDispatcher).invoke()
            Unit
        }
        24 -> {
            (captured as CallbackDispatcher).invoke()
            Unit
        }
        25 -> {
            ((captured as ValueHolder).value as LinkedHashMap<String, *>).remove(param as String)
            Unit
        }
        26 -> {
            (captured as BillboardAdView).onShowFailure(TapsellException("Javascript load failure", param as Throwable))
            Unit
        }
        27 -> {
            (captured as PlayableBillboardElement).onShowFailure(TapsellException("Javascript load failure", param as Throwable))
            Unit
        }
        28 -> {
            val view = captured as VideoPlayerView
            val videoPlayer = view.player
            // With no player the size falls back to VideoSize.UNKNOWN, whose zero dimensions give
            // a ratio of 0.
            val videoSize = if (videoPlayer != null) videoPlayer.player.videoSize else VideoSize.UNKNOWN
            val width = videoSize.width
            val height = videoSize.height
            // Ratio is width times pixel aspect over height: 1920 by 1080 with square pixels gives
            // about 1.78.
            view.aspectRatioLayout.setAspectRatio(
                if (height != 0 && width != 0) width * videoSize.pixelWidthHeightRatio / height else 0.0f
            )
            Unit
        }
        else -> {
            // Progress as a whole percentage: position 4500 of duration 9000 sets 50, and a zero
            // duration sets 0 instead of dividing by zero.
            val progress = param as PlaybackProgress
            val duration = progress.duration
            (captured as ProgressBar).setProgress(if (duration > 0L) (progress.position * 100 / duration).toInt() else 0)
            Unit
        }
    }
}
