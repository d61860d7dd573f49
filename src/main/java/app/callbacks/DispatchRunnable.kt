/*
 * Runs one short deferred action chosen by an integer code. The constructor stores an untyped
 * target and a kind, and run() casts the target to the type that kind expects and acts on it. Each
 * kind must be paired with a matching target, because a mismatch fails with ClassCastException
 * only when run() executes, not when the runnable is built. The runnable keeps no state between
 * runs and all effects land on the target, so running it twice repeats the action unless the
 * target guards against that, as kinds 3, 4 and 11 do.
 */
package app.callbacks

import app.ads.AdDispatcher
import app.tasks3.BackgroundTask
import bridge.ContainerView
import bridge.WeakViewHolder
import choreography.ChoreographerEvent
import choreography.ChoreographerHolder
import completion.CompleterHandle
import work.constraints2.ConstraintTrackingTags
import controllers.ActivityController
import controllers.ReactBridge
import db.Database
import dispatch.DelegateRunnable
import flags.ReactFlags
import frames.FrameProcessor2
import futures.FutureCancelled
import gallery.GalleryView
import handles.HandleHolder
import app.dispatch4.DispatchHolder
import jobs.DatabaseJob
import app.keyboard.KeyboardLayoutListener
import launch.AppLauncher
import app.collections.InsetsBridgeKt
import ads.loader.AdLoaderHelper
import ads.loader.WorkSqlHelper
import loading.Loader
import registry.AdRegistry
import request.RequestEntry
import request.RequestMap
import app.request.SurfaceController
import app.request.SurfaceEntry
import settings.BooleanTask
import surfaces.ExposureController
import surfaces.LegacyExposure
import app.task.FileNameBuilder
import task.TaskController
import task.TaskRunnable
import task.TaskWrapper
import timing.ChoreographerTask
import timing.MainLooperTask
import tracing.TraceSection
import ui.view.StatusBarHelper
import views.ViewTask
import widget.LayoutView
import app.mediation.WorkManagerHelper
import com.microsoft.clarity.g.S_2
import com.microsoft.clarity.i.P_2
import com.microsoft.clarity.i.q_2
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.internal.turbomodule.core.TurboModuleManager
import com.facebook.react.runtime.ReactInstance
import com.google.android.gms.internal.ads.Hb_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import android.app.Activity
import android.content.Intent
import android.os.Trace
import android.util.Log
import android.view.View
import app.notifee.core.Notifee
import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter
import me.wellatra.app.MainActivity

/** Runs one of several deferred actions on [target], selected by [kind]. */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // Kinds 0 to 28 have their own branches; any other value, including a negative one,
        // reaches the ReactBridge branch at the end.
        when (kind) {
            0 -> {
                val worker = target as CoroutineWorker
                // Cancels e only when f already holds FutureCancelled; any other value of f leaves
                // e untouched.
                if (worker.f.value is FutureCancelled) {
                    worker.e.cancel(null)
                }
            }
            1 -> {
                val reactInstance = target as ReactInstance
                // Static read kept so the class is initialized first.
                ReactInstance.h
                // The traced section covers every eager module lookup, and the Trace.endSection
                // below must pair with this begin, so an exception thrown by getModule would leave
                // the section open.
                TraceSection.begin("initializeEagerTurboModules")
                val turboModuleManager: TurboModuleManager = reactInstance.b
                for (moduleName in turboModuleManager.eagerInitModuleNames) {
                    // The result is discarded; the call is made only so each module listed as
                    // eager-init is created now rather than on first use.
                    turboModuleManager.getModule(moduleName)
                }
                Trace.endSection()
            }
            2 -> {
                // The view is held weakly, so if it has already been collected the branch does
                // nothing.
                val view = (target as WeakViewHolder).viewReference.get() as ContainerView?
                view?.let {
                    it.removeAllViews()
                    // Passing -1 (View.NO_ID) clears the container's id after its children are
                    // removed.
                    it.setId(-1)
                }
            }
            3 -> {
                val deferredDisconnect = target as HandleHolder
                val disconnectHandle = deferredDisconnect.completer as CompleterHandle?
                if (disconnectHandle != null) {
                    disconnectHandle.complete(null)
                    // Clearing the field after completing means a second run finds null and does
                    // not complete the same handle twice.
                    deferredDisconnect.completer = null
                }
            }
            4 -> {
                val watcher = target as TaskController
                // Clearing current and taking pendingTask happen under the same lock, so a pending
                // task is handed to cancelPending at most once even if other threads touch the
                // controller.
                synchronized(watcher.lock) {
                    watcher.current = null
                    val next = watcher.pendingTask
                    if (next != null) {
                        // The field is nulled before cancelPending is called, so a re-entrant read
                        // during cancellation already sees no pending task.
                        watcher.pendingTask = null
                        watcher.cancelPending(next)
                    }
                }
            }
            5 -> {
                val helper = target as TaskRunnable
                helper.execute()
            }
            6 -> {
                val transformingSource = ((target as TaskWrapper).inner as AdRegistry).loader as Loader?
                if (transformingSource != null) {
                    transformingSource.observer.onChanged()
                }
            }
            7 -> {
                val manager = target as AppLauncher
                val host = manager.activity as MainActivity
                val ctx = manager.activity as Activity
                val window = host.window
                if (window != null) {
                    // Static read kept so the class is initialized first.
                    StatusBarHelper.defaultMode
                }
                // The flag picks the setup path: the new-architecture path builds an
                // ExposureController around the ReactHost, and the other path builds a
                // LegacyExposure with the launcher's enabled setting.
                if (ReactFlags.isNewArch()) {
                    val reactHost = (ctx.application as ReactApplication).reactHost
                    val controller = ExposureController()
                    controller.mode = ReactFlags.renderer()
                    controller.activity = host
                    controller.booleanTask = BooleanTask(8, false)
                    controller.reactHost = reactHost
                    manager.exposure = controller
                } else {
                    (ctx.application as ReactApplication).reactNativeHost
                    val enabled = manager.enabled
                    manager.exposure = LegacyExposure(manager, host, enabled)
                }
                // The ReactFlags.isNewArch() checks here and below must match the check above,
                // because each path reads the fields that its own setup filled in.
                val exposure = manager.exposure as ExposureController
                if (ReactFlags.isNewArch()) {
                    val reactHost = exposure.reactHost as ReactHost?
                    if (exposure.surface == null && reactHost != null) {
                        exposure.surface = reactHost.createSurface(exposure.activity as MainActivity, "wellatra", null)
                    }
                    val surface = exposure.surface
                    if (surface != null) {
                        (surface as WeakViewHolder).start()
                    }
                } else {
                    // On this path a second load is refused: once rootView is set, running this
                    // kind again throws instead of building a second root view.
                    if ((exposure.rootView as ReactRootView?) != null) {
                        throw IllegalStateException("Cannot loadApp while app is already running.")
                    }
                    exposure.rootView = exposure.createRootView()
                }
                val handle = manager.exposure as ExposureController
                var contentView: ReactRootView? = null
                if (ReactFlags.isNewArch()) {
                    val surface = handle.surface
                    if (surface != null) {
                        contentView = (surface as WeakViewHolder).viewReference.get() as ContainerView?
                    }
                } else {
                    contentView = handle.rootView as ReactRootView?
                }
                // contentView can still be null here, for example when no ReactHost was available
                // and no surface was created.
                host.setContentView(contentView)
            }
            8 -> {
                S_2.a(target as S_2)
            }
            9 -> {
                val queue = target as SimpleSettableFuture
                MessageQueueThreadImpl.Companion.a(queue)
            }
            10 -> {
                val completer = target as MainLooperTask
                // Throws unless called on the main thread, so the done flag is only ever set from
                // the UI thread.
                UiThreadUtil.assertOnUiThread()
                completer.state.done = true
            }
            11 -> {
                val uiRunnable = target as ChoreographerTask
                // The started flag makes repeated runs post the frame callback only once per task.
                if (!uiRunnable.started) {
                    uiRunnable.started = true
                    val reactChoreographer = ChoreographerHolder.instance
                    // Throws IllegalStateException with the message below if the choreographer has
                    // not been set up yet, before started could be used; started is already true
                    // at that point.
                    checkNotNull(reactChoreographer) {
                        "ReactChoreographer needs to be initialized."
                    }
                    reactChoreographer.postFrameCallback(
                        ChoreographerEvent.TIMERS_EVENTS,
                        uiRunnable.owner.frameCallback
                    )
                }
            }
            12 -> {
                P_2.a(target as P_2)
            }
            13 -> {
                q_2.b(target as q_2)
            }
            14 -> {
                val rootView: View = target as LayoutView
                // 1073741824 is View.MeasureSpec.EXACTLY, so for a width of 1080 the view is told
                // to be exactly 1080 pixels wide, its current size.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(rootView.width, 1073741824)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(rootView.height, 1073741824)
                rootView.measure(widthSpec, heightSpec)
                // Measuring at the current size and laying out at the current bounds forces a
                // fresh layout pass without moving or resizing the view.
                rootView.layout(rootView.left, rootView.top, rootView.right, rootView.bottom)
            }
            15 -> {
                val gallery = target as GalleryView
                gallery.setDidSetInitialIndex(true)
            }
            16 -> {
                val poppedView = target as com.rn.keyboard.a_2
                val activity = poppedView.c
                val view = poppedView.d
                // A new layout listener is added on every run, so running this kind more than once
                // registers more than one listener.
                activity.getViewTreeObserver().addOnGlobalLayoutListener(KeyboardLayoutListener(poppedView))
                // The popup is shown only if it is hidden and the anchor view is attached to a
                // window; showAtLocation needs that window token.
                if (!poppedView.isShowing() && view?.windowToken != null) {
                    poppedView.showAtLocation(view, 0, 0, 0)
                }
            }
            17 -> {
                val worker = target as ConstraintTrackingWorker
                if (worker.h.value is FutureCancelled) {
                    return
                }
                // The delegate class comes from the worker's input data, and a missing or empty
                // name ends the work at once.
                val delegateClassName = worker.inputData.c("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger = LogHolder.get()
                if (delegateClassName.isNullOrEmpty()) {
                    logger.error(ConstraintTrackingTags.tag, "No worker to delegate to.")
                    worker.h.set(UiThreadExecutor())
                    return
                }
                // The result is stored in the field before it is checked, so even a null delegate
                // is recorded on the worker.
                worker.i = worker.workerFactory.a(delegateClassName, worker.applicationContext, worker.e)
                val delegate = worker.i
                if (delegate == null) {
                    logger.debug(ConstraintTrackingTags.tag, "No worker to delegate to.")
                    worker.h.set(UiThreadExecutor())
                    return
                }
                val workManager = WorkManagerHelper.getInstance(worker.applicationContext)
                // The stored work spec is looked up by this worker's id, and with no stored spec
                // there is no set of constraints to check, so the work ends.
                val workSpec = workManager.database.workSpecDao().getWorkSpec(worker.id.toString())
                if (workSpec == null) {
                    worker.h.set(UiThreadExecutor())
                    return
                }
                // Static read kept so the class is initialized first.
                Hb_2.e
                val internalTracker = workManager.trackers
                val provider = Hb_2(internalTracker, worker)
                // The tracker is given a one-element list holding only this worker's spec, and the
                // check on the next line asks about this same id.
                provider.z(InsetsBridgeKt.singletonList2(workSpec))
                if (!provider.p(worker.id.toString())) {
                    logger.debug(ConstraintTrackingTags.tag, "Constraints not met for delegate " + delegateClassName + ". Requesting retry.")
                    // Unmet constraints set ErrorResult; the log line above calls this case a
                    // retry.
                    worker.h.set(ErrorResult())
                    return
                }
                logger.debug(ConstraintTrackingTags.tag, "Constraints met for delegate $delegateClassName")
                try {
                    val actual = worker.i!!.startWork()
                    // The delegate's completion is observed on the background executor, and a
                    // DelegateRunnable of kind 10 handles its result.
                    actual.addListener(
                        DelegateRunnable(worker, 10, actual),
                        worker.backgroundExecutor
                    )
                } catch (e: Throwable) {
                    val tag = ConstraintTrackingTags.tag
                    val message = FileNameBuilder.join("Delegated worker ", delegateClassName, " threw exception in startWork.")
                    // The stack trace is logged only when the logger level is at most 3, the value
                    // of android.util.Log.DEBUG.
                    if (logger.level <= 3) {
                        Log.d(tag, message, e)
                    }
                    // Under the lock on f, flag g picks the outcome: when g is set, the failure is
                    // treated as unmet constraints and retried, otherwise UiThreadExecutor is set,
                    // as in the other ending paths.
                    synchronized(worker.f) {
                        if (worker.g) {
                            logger.debug(tag, "Constraints were unmet, Retrying.")
                            worker.h.set(ErrorResult())
                        } else {
                            worker.h.set(UiThreadExecutor())
                        }
                    }
                }
            }
            18 -> {
                ReactNativeFirebaseEventEmitter.b(target as ReactNativeFirebaseEventEmitter)
            }
            19 -> {
                val entry = target as SurfaceEntry
                entry.close()
            }
            20 -> {
                val controller = target as SurfaceController
                // The released flag is set before dispose() runs, so code reached during disposal
                // already sees the controller as released.
                controller.released = true
                controller.dispose()
            }
            21 -> {
                val holder1 = target as DispatchHolder<*>
                val map = holder1.second as RequestMap?
                map?.values?.forEach { it: Any? ->
                    val c = it as RequestEntry
                    c.cancel()
                }
            }
            22 -> {
                val intent = target as Intent
                // The intent is started from the context returned by Notifee.getContext().
                Notifee.getContext().startActivity(intent)
            }
            23 -> {
                val planner = target as FrameProcessor2
                // Marking the processor dirty before flush() makes the flush act even if nothing
                // else marked it.
                planner.dirty = true
                planner.flush()
            }
            24 -> {
                val dispatcher = target as AdDispatcher
                (dispatcher.source as RequestMap?)?.values?.forEach { it ->
                    val c = it as RequestEntry
                    c.cancel()
                }
            }
            25 -> {
                val helper = target as DatabaseJob
                val delegate = helper.dao as AdLoaderHelper
                val database = delegate.database as Database
                // Runs before the statement is acquired, so a call from inside a suspending
                // transaction fails before any database state changes.
                database.assertNotSuspendingTransaction()
                val updater = delegate.statementHelper as WorkSqlHelper
                val statement = updater.acquire()
                // The update runs in its own transaction and is committed only if
                // executeUpdateDelete returns; if it throws, endTransaction ends the transaction
                // without commit and the exception propagates.
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    // The statement is released in the finally block after the transaction ends,
                    // so it goes back to the helper whether or not the update succeeded.
                    updater.release(statement)
                }
            }
            26 -> {
                val builder = target as BackgroundTask
                builder.invoke()
            }
            27 -> {
                val source = target as ViewTask
                source.perform()
            }
            28 -> {
                val owner = target as ActivityController
                owner.notifyUpdate()
            }
            else -> {
                // Reached for every kind not listed above, so a wrong code with a non-ReactBridge
                // target fails here with ClassCastException.
                val dispatcher = target as ReactBridge
                dispatcher.dispatch()
            }
        }
    }
}
