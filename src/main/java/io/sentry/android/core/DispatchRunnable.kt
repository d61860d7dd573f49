/*
 * Runs one of many unrelated small jobs from a single Runnable type: run() switches on kind and
 * casts target and argument to the types that branch expects, so each kind must be created with
 * inputs of exactly those types or the cast fails. Several branches wrap another Runnable or
 * lambda and catch its failure, so the failure is logged instead of escaping run(). Kinds 0 and 1
 * work together: a kind-0 run builds a kind-1 instance that later restores a shared form-close
 * callback. Any kind not listed falls through to the final event-sending case.
 */
package io.sentry.android.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Choreographer
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.adivery.AdiveryModule
import com.facebook.react.bridge.Promise
import com.google.android.gms.internal.ads.AdEventRegistry
import com.google.android.gms.internal.ads.BillboardOverlay
import concurrent.ScopedLock
import installreferrer.InstallReferrerHelper
import io.sentry.Breadcrumb
import io.sentry.FrameStartTime
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SentryTrace
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.util.ChoreographerMonitor
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayTask
import io.sentry.android.replay.capture.ReplayCaptureStrategy
import io.sentry.android.replay.util.NamedRunnable
import io.sentry.android.replay.util.ReplayExecutor
import io.sentry.cache.PersistenceCache
import io.sentry.cache.tape.BreadcrumbQueue
import io.sentry.ndk.NativeScope
import io.sentry.protocol.SentryContexts
import io.sentry.protocol.SentryReplay
import io.sentry.protocol.SentryUser
import io.sentry.react.ChoreographerFrameCallback
import ir.tapsell.core.TapsellUnhandledException
import ir.tapsell.core.WorkerThread
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.PauseLayout
import ir.tapsell.mediation.billboard.PlayerStatus
import ir.tapsell.mediation.billboard.VisibilityEvent
import ir.tapsell.sdk.AdRepository
import ir.tapsell.sdk.AdRequest
import ir.tapsell.sdk.PlatformController
import logging.Log
import reflection.InstallReferrerHandler
import ui.ContextHolder
import ads.core.DateFormatter
import utils.FileCleaner
import widget.IconHolder
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.Locale

/** Runs one of several small tasks; [kind] selects the task, [target] and [argument] are its inputs. */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : Runnable {

    /**
     * Wraps a lambda as kind 20, so run() invokes it with the worker thread as argument and logs
     * anything it throws together with that thread's name.
     */
    constructor(block: () -> Unit, thread: WorkerThread) : this(block, 20, thread)

    override fun run() {
        when (kind) {

            // Shows the feedback dialog for the integration on the given activity. It is skipped
            // when a dialog is already showing or the activity is finishing or destroyed. The
            // existing onFormClose is saved and replaced by a kind-1 DispatchRunnable that wraps
            // it, so closing the form clears the showing flag and puts the old callback back.
            0 -> {
                val integration = target as FeedbackShakeIntegration
                val activity = argument as Activity
                if (!integration.isDialogShowing && !activity.isFinishing && !activity.isDestroyed) {
                    try {
                        // The flag is set before show() so that a repeated run sees it and skips.
                        integration.isDialogShowing = true
                        val previous = integration.options.feedbackOptions.onFormClose
                        integration.previousOnFormClose = previous
                        integration.options.feedbackOptions.onFormClose = DispatchRunnable(integration, 1, previous)
                        FeedbackDialog(activity).show()
                    } catch (e: Throwable) {
                        // If any step fails, the flag and the callback swap are undone so that a
                        // later attempt starts from the state before this one.
                        integration.isDialogShowing = false
                        integration.options.feedbackOptions.onFormClose = integration.previousOnFormClose
                        integration.previousOnFormClose = null
                        integration.options.logger.log(SentryLevel.ERROR, "Failed to show feedback dialog on shake.", e)
                    }
                }
            }

            // Runs when the feedback form closes: it clears the showing flag, reinstates the
            // callback that kind 0 replaced, then forwards the close to that callback. Because the
            // callback is reinstated before it runs, it runs with the options already back in
            // their prior state; previousOnFormClose is cleared only after it returns.
            1 -> {
                val integration = target as FeedbackShakeIntegration
                val onFormClose = argument as Runnable?
                integration.isDialogShowing = false
                integration.options.feedbackOptions.onFormClose = onFormClose
                onFormClose?.run()
                integration.previousOnFormClose = null
            }

            // Shows an already built dialog, but only while its activity is neither finishing nor
            // destroyed, because a dialog needs a live activity window.
            2 -> {
                val dialog = target as FeedbackDialog
                val activity = argument as Activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dialog.show()
                }
            }

            // Closes the profile manager if one was given; a null manager is a no-op. An
            // IOException from close is logged as a warning, without the exception itself, instead
            // of being thrown.
            3 -> {
                val integration = target as AnrProfilingIntegration
                val manager = argument as AnrProfileManager?
                if (manager != null) {
                    try {
                        manager.close()
                    } catch (e: IOException) {
                        integration.logger.log(SentryLevel.WARNING, "Failed to close AnrProfileManager")
                    }
                }
            }

            // Choreographer.getInstance() throws on a thread without a Looper; in that case the
            // monitor keeps whatever choreographer it had and the failure is logged as an error.
            4 -> {
                val monitor = target as ChoreographerMonitor
                val logger = argument as ILogger
                try {
                    monitor.choreographer = Choreographer.getInstance()
                } catch (e: Throwable) {
                    logger.log(
                        SentryLevel.ERROR,
                        "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                        e
                    )
                }
            }

            // Mirrors the user into native scope: null removes it, otherwise the id, email, IP
            // address and username are passed as separate values.
            5 -> {
                val user = argument as SentryUser?
                if (user == null) {
                    NativeScope.nativeRemoveUser()
                } else {
                    NativeScope.nativeSetUser(user.id, user.email, user.ipAddress, user.username)
                }
            }

            // Copies a breadcrumb into native scope. The level is lowercased with Locale.ROOT so
            // the text does not depend on the device locale, e.g. ERROR becomes error; a null
            // level gives null.
            6 -> {
                val observer = target as NdkScopeObserver
                val breadcrumb = argument as Breadcrumb
                val options = observer.options
                val level = breadcrumb.level
                var data: String? = null
                val levelName = if (level != null) level.name.lowercase(Locale.ROOT) else null
                val timestamp = DateFormatter.format(breadcrumb.timestamp)
                // Data is serialized only when the map has entries, so both an empty map and a
                // serialization failure leave data null; the breadcrumb is still sent in either
                // case.
                try {
                    val values = breadcrumb.data
                    if (!values.isEmpty()) {
                        data = options.serializer.serialize(values)
                    }
                } catch (e: Throwable) {
                    options.logger.log(SentryLevel.ERROR, e, "Breadcrumb data is not serializable.")
                }
                NativeScope.nativeAddBreadcrumb(
                    levelName,
                    breadcrumb.message,
                    breadcrumb.category,
                    breadcrumb.type,
                    timestamp,
                    data
                )
            }

            // Removes one native tag by key; a null key is handed through unchanged.
            7 -> {
                val key = argument as String?
                NativeScope.nativeRemoveTag(key)
            }

            // Sends the trace and span ids to native scope as their string forms.
            8 -> {
                val trace = argument as SentryTrace
                NativeScope.nativeSetTrace(trace.traceId.toString(), trace.spanId.toString())
            }

            // The directory, which may be null, is deleted first; only then is the strategy's
            // current segment changed.
            9 -> {
                val directory = target as File?
                val strategy = argument as ReplayCaptureStrategy
                FileCleaner.delete(directory)
                strategy.setCurrentSegment(-1)
            }

            // Runs the task and catches every Throwable, so a failure is logged under a fixed task
            // name instead of leaving this run().
            10 -> {
                val task = target as ReplayTask
                val options = argument as SentryOptions
                try {
                    task.run()
                } catch (e: Throwable) {
                    options.logger.log(
                        SentryLevel.ERROR,
                        "Failed to execute task ReplayIntegration.finalize_previous_replay",
                        e
                    )
                }
            }

            // Guarded runner for the replay executor. The log message carries the task's name when
            // it is a NamedRunnable; otherwise the message ends with an empty name.
            11 -> {
                val task = target as Runnable
                val executor = argument as ReplayExecutor
                try {
                    task.run()
                } catch (e: Throwable) {
                    executor.options.logger.log(
                        SentryLevel.ERROR,
                        "Failed to execute task " + (if (task is NamedRunnable) task.name else ""),
                        e
                    )
                }
            }

            // Persists the user to user.json, or deletes that file when the user is null, so a
            // cleared user does not remain in the cache.
            12 -> {
                val cache = target as PersistenceCache
                val user = argument as SentryUser?
                if (user == null) {
                    cache.delete("user.json")
                } else {
                    cache.store(user, "user.json")
                }
            }

            // Runs a serialization task and logs any Throwable it throws instead of propagating
            // it.
            13 -> {
                val cache = target as PersistenceCache
                val task = argument as Runnable
                try {
                    task.run()
                } catch (e: Throwable) {
                    cache.options.logger.log(SentryLevel.ERROR, "Serialization task failed", e)
                }
            }

            // Appends the breadcrumb to the file-backed queue; reading lazyBreadcrumbQueue.value
            // creates the queue on first use. Only IOException is logged here; other exceptions
            // leave run().
            14 -> {
                val cache = target as PersistenceCache
                val breadcrumb = argument as Breadcrumb?
                try {
                    (cache.lazyBreadcrumbQueue.value as BreadcrumbQueue).add(breadcrumb)
                } catch (e: IOException) {
                    cache.options.logger.log(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", e)
                }
            }

            // Stores the contexts under contexts.json. Unlike user and transaction, a null value
            // is passed to store rather than causing a delete.
            15 -> {
                (target as PersistenceCache).store(argument as SentryContexts?, "contexts.json")
            }

            // Same as kind 15, but for the replay under replay.json.
            16 -> {
                (target as PersistenceCache).store(argument as SentryReplay?, "replay.json")
            }

            // Stores the transaction name in transaction.json, or deletes the file when the name
            // is null.
            17 -> {
                val cache = target as PersistenceCache
                val transaction = argument as String?
                if (transaction == null) {
                    cache.delete("transaction.json")
                } else {
                    cache.store(transaction, "transaction.json")
                }
            }

            // Registers a frame callback that holds the start time and the promise and settles the
            // promise later. If Choreographer is unavailable, the promise is rejected right away
            // so the caller is not left waiting. Only Exception is caught.
            18 -> {
                val start = target as FrameStartTime?
                val promise = argument as Promise
                try {
                    Choreographer.getInstance().postFrameCallback(ChoreographerFrameCallback(start, promise))
                } catch (e: Exception) {
                    promise.reject("Failed to receive the instance of Choreographer", e)
                }
            }

            // Runs a task for a worker thread. Any Throwable is reported wrapped in an
            // unhandled-exception type, with a Thread tag carrying the thread's name, and does not
            // propagate out of run().
            19 -> {
                val task = target as Runnable
                val thread = argument as WorkerThread
                try {
                    task.run()
                } catch (e: Throwable) {
                    val threadName = thread.threadName
                    Log.logger.error(TapsellUnhandledException(e.message, e), "Thread" to threadName)
                }
            }

            // Same handling as kind 19, but for a lambda instead of a Runnable; the secondary
            // constructor builds this kind.
            20 -> {
                val block = target as Function0<*>
                val thread = argument as WorkerThread
                try {
                    block.invoke()
                } catch (e: Throwable) {
                    val threadName = thread.threadName
                    Log.logger.error(TapsellUnhandledException(e.message, e), "Thread" to threadName)
                }
            }

            // Resumes a paused ad page and hides its pause layout in three steps: first the resume
            // listeners registered for this ad id, then the page elements, then the layout
            // elements and the skip layout.
            21 -> {
                val page = target as AdPage
                val layout = argument as PauseLayout
                val registry: AdEventRegistry = page.eventRegistry
                val adId = page.adId
                Log.logger.debug("Billboard", "Show", "Triggering page resume")
                // Listeners are looked up by ad id, and no entry means none are called. Each
                // listener is invoked as a no-argument function.
                val listeners = (registry.resumeListeners as LinkedHashMap<*, *>)[adId] as List<*>?
                if (listeners != null) {
                    for (listener in listeners) {
                        (listener as Function0<*>).invoke()
                    }
                }
                // Only elements in ONSCREEN_PAUSED are resumed and moved to ACTIVE; elements in
                // any other state are left as they are and logged as invalid for ResumeOnscreen.
                for (element in page.elements) {
                    if (element.lifecycleState == PlayerStatus.ONSCREEN_PAUSED) {
                        element.resume()
                        element.setLifecycleState(PlayerStatus.ACTIVE)
                    } else {
                        element.logInvalidState("ResumeOnscreen")
                    }
                }

                // After the layout elements are handled, the overlay's skip layout, if present, is
                // also made invisible.
                val overlay: BillboardOverlay = page.overlay
                // Pause-layout elements that are ACTIVE and APPEARED are hidden, marked
                // DISAPPEARED, and their view is made INVISIBLE, which keeps its layout space.
                // ACTIVE elements that are not APPEARED are untouched, and non-ACTIVE elements are
                // logged as invalid for Disappear.
                for (element in layout.elements) {
                    if (element.lifecycleState == PlayerStatus.ACTIVE) {
                        if (element.appearanceState == VisibilityEvent.APPEARED) {
                            element.hide()
                            element.setAppearanceState(VisibilityEvent.DISAPPEARED)
                            element.view?.visibility = View.INVISIBLE
                        }
                    } else {
                        element.logInvalidState("Disappear")
                    }
                }

                (overlay.skipLayout as ConstraintLayout?)?.visibility = View.INVISIBLE
            }

            // Draws the element using the context held by the holder, which may be null.
            22 -> {
                val element = target as BillboardElement
                val holder = argument as ContextHolder
                element.draw(holder.context as Context?)
            }

            // Starts advertising-id setup for the application with the given string; both values
            // are passed through as nullable.
            23 -> {
                PlatformController.initAdvertisingId(target as Application?, argument as String?)
            }

            // Passes the repository and the string to the static record helper unchanged.
            24 -> {
                AdRepository.record(target as AdRepository?, argument as String?)
            }

            25 -> {
                AdRepository.load(target as AdRepository?, argument as AdRequest?)
            }

            // Runs the task while the lock is held and releases the lock in finally, so it is
            // freed even when the task throws; the exception still propagates after the release.
            26 -> {
                val lock = target as ScopedLock
                val task = argument as Runnable
                try {
                    task.run()
                } finally {
                    lock.release()
                }
            }

            // Connects an install referrer client by reflection. The static newBuilder(Context) is
            // called with a null receiver, build() yields the client, and a dynamic proxy
            // implementing the listener interface routes its callbacks to an
            // InstallReferrerHandler bound to the helper. Both the client and the proxy are stored
            // on the helper before startConnection is invoked with the proxy.
            27 -> {
                // Single-slot array used as the varargs for startConnection's one listener
                // parameter.
                val any = arrayOfNulls<Any?>(1)
                val helper = target as InstallReferrerHelper
                val allArgs = arrayOf<Any?>(argument as Context?)
                try {
                    // The install referrer client is reached through reflection.
                    val clientClass = InstallReferrerHelper.clientClass
                    val builder = clientClass.getMethod("newBuilder", Context::class.java).invoke(null, *allArgs)
                    helper.client = builder.javaClass.getMethod("build").invoke(builder)
                    val listenerClass = InstallReferrerHelper.listenerClass
                    helper.listenerProxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf<Class<*>>(listenerClass),
                        InstallReferrerHandler(helper, 1)
                    )
                    val startConnection = clientClass.getMethod("startConnection", listenerClass)
                    val client = helper.client
                    any[0] = helper.listenerProxy
                    startConnection.invoke(client, *any)
                } catch (e: Exception) {
                    // Any Exception, including a missing class or method or a failure wrapped by a
                    // reflective invoke, is printed to standard error instead of being thrown;
                    // Errors are not caught.
                    System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: " + e.message)
                    e.printStackTrace(System.err)
                }
            }

            // Sets the holder's icon; a null drawable is passed through.
            28 -> {
                (target as IconHolder).setIcon(argument as Drawable?)
            }

            else -> {
                // Every kind not matched above, including values above 28 or below 0, sends the
                // string as an event through the module.
                AdiveryModule.sendEvent(target as AdiveryModule?, argument as String?)
            }
        }
    }
}
