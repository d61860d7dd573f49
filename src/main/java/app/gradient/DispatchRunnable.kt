/*
 * Runs one of many unrelated actions from a single Runnable type, so callers can post work to an
 * executor or thread without a class per action. The integer kind picks a branch in run, and
 * target and argument are cast to the types that branch needs. A kind paired with objects of the
 * wrong types fails with ClassCastException, and only once run executes. Kinds 16 and 18 build
 * further DispatchRunnable instances with kinds 21 and 20 and post them to the capture callback's
 * executor. The final photo result is then delivered on that executor, not on the thread running
 * the first step.
 */
package app.gradient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.impl.n0
import app.bridge3.TaggedDelegate
import app.camera.PhotoFileInfo
import app.collections.Checks
import app.collections.CueUtils
import app.collections.SentryHolder
import app.compat.Metadata
import app.core.WorkRef
import app.mediation.WorkProcessor
import app.mediation.WorkRunner
import app.notifee.core.Logger
import app.task.CaptureObserver
import app.task.CapturedImage
import app.task.ContentScale
import app.task.ImageLoader
import app.task.LockedExecutor
import app.task.OutputOptions
import app.task.ServiceHolder
import app.task.SurfaceRequest
import app.task.SurfaceRequestListener
import capture.CaptureCallbacks
import capture.CaptureQueue
import capture.CaptureRequest
import capture.PictureCallback
import capture.ResultRunnable
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.runtime.ReactHostImpl
import com.google.common.util.concurrent.ListenableFuture
import com.microsoft.clarity.i.q_2
import com.zxcpoiu.incallmanager.InCallManagerModule
import completion.CompleterHandle
import continuations.SuspendedCall
import controllers.ConstraintController
import events.UpdateListener
import futures.CancelledState
import incall.ProximityListener
import me.wellatra.app.KeyboardControlModule
import me.wellatra.app.googleAdId.AdvertisingIdModule
import streams.StreamObserver
import tasks.PendingTask
import tasks.TaskCallback
import tasks.TaskSource
import threads.CallbackFuture
import threads.ThreadSettings
import trackers.ConstraintTracker
import updates.Update
import workers.BackgroundTask
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several actions, selected by [kind], on [target] with [argument].
 */
class DispatchRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as TypefaceCallback).onTypefaceLoaded(argument as Typeface)
            1 -> ReactHostImpl.P(target as ReactHostImpl, argument as PendingTask)
            2 -> {
                // Sets the priority and the StrictMode policy on the current thread before the
                // task runs, and never restores them, so they stay on that thread afterwards. A
                // null policy leaves the thread's current policy unchanged.
                val settings = target as ThreadSettings
                val task = argument as Runnable
                Process.setThreadPriority(settings.priority)
                val policy = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                task.run()
            }
            3 -> {
                val callable = target as Callable<*>
                val completer = (argument as TaggedDelegate).delegate as CallbackFuture
                // Hands the callable's result or its Exception to the completer. A Throwable that
                // is not an Exception is not caught and propagates out of run.
                try {
                    completer.set(callable.call())
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }
            4 -> (target as WorkProcessor).onWorkDone(argument as WorkRef, false)
            5 -> {
                val runner = target as WorkRunner
                val listenableFuture = argument as ListenableFuture<*>
                // Cancels the future, with interruption, only when the runner's own future already
                // holds CancelledState; otherwise nothing happens.
                if (runner.future.value is CancelledState) {
                    listenableFuture.cancel(true)
                }
            }
            6 -> {
                val callable = target as Callable<*>
                val completer2 = argument as TaskSource
                val callback = TaskCallback(completer2, 0)
                // CancellationException must be caught before Exception because it is a subclass
                // of it. A callable that returns something other than a PendingTask throws
                // ClassCastException, which reaches setError.
                try {
                    val task = callable.call() as PendingTask
                    // The inner lock on the same monitor is reentrant, so it never blocks. Both
                    // the complete check and the add happen while the lock is held.
                    synchronized(task.lock) {
                        val complete = synchronized(task.lock) { task.complete }
                        // Finished tasks notify at once; others keep the callback until they finish.
                        if (complete) {
                            callback.onComplete(task)
                        } else {
                            task.continuations.add(callback)
                        }
                    }
                } catch (e: CancellationException) {
                    completer2.setCancelled()
                } catch (e2: Exception) {
                    completer2.setError(e2)
                }
            }
            7 -> {
                InCallManagerModule.a(argument as ReactApplicationContext, target as InCallManagerModule)
            }
            8 -> {
                val listener = target as ProximityListener
                val inCallManagerModule = argument as InCallManagerModule
                val sensor = listener.proximitySensor
                // The monitor is refreshed before isNear is read, so the module receives the state
                // after the refresh.
                sensor.monitor.refresh()
                inCallManagerModule.onProximitySensorChangedState(sensor.isNear)
            }
            9 -> {
                val observer = target as StreamObserver
                (argument as n0).b(observer)
            }
            10 -> {
                val contentScale = target as ContentScale
                val completerHandle = argument as CompleterHandle
                // The executor is shut down only if it is a LockedExecutor that is not already
                // shut down, and this check runs under its lock. The completer is set to null in
                // every case, even when there is no handler thread.
                if (contentScale.handlerThread != null) {
                    val executor = contentScale.executor
                    if (executor is LockedExecutor) {
                        synchronized(executor.lock) {
                            if (!executor.delegate.isShutdown()) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    contentScale.handlerThread!!.quit()
                }
                completerHandle.set(null)
            }
            11 -> {
                (target as ServiceHolder).release()
                (argument as ServiceHolder?)?.release()
            }
            12 -> {
                val observer = target as CaptureObserver
                (argument as n0).b(observer)
            }
            13 -> (target as SurfaceRequestListener).onSurfaceRequested(argument as SurfaceRequest)
            14 -> KeyboardControlModule.showSoftInput(target as InputMethodManager, argument as View)
            15 -> {
                val callbacks = target as CaptureCallbacks
                val image = argument as CapturedImage
                val state = callbacks.request
                SentryHolder.checkThread()
                // An aborted request closes the image here, because no callback will receive it.
                if (state.aborted) {
                    image.close()
                } else {
                    // Throws unless the capture completer's future is already done; the request is
                    // marked captured only after this check passes.
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", state.captureCompleter.future.isDone())
                    state.markCaptured()
                    val take = state.callback
                    take.executor.execute(ResultRunnable(take, image, 1))
                }
            }
            16 -> {
                val callbacks = target as CaptureCallbacks
                val hint = argument as io.sentry.hints.j_2
                val state2 = callbacks.request
                SentryHolder.checkThread()
                // Unlike kind 15, nothing is closed when the request is aborted. The final step
                // runs as kind 21 on the callback's executor.
                if (state2.aborted.not()) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", state2.captureCompleter.future.isDone())
                    state2.markCaptured()
                    val take2 = state2.callback
                    take2.executor.execute(DispatchRunnable(take2, 21, hint))
                }
            }
            17 -> {
                val callbacks = target as CaptureCallbacks
                val bitmap = argument as Bitmap
                val state3 = callbacks.request
                SentryHolder.checkThread()
                // Skips the completion check and markCaptured, and only forwards the bitmap when
                // the request is not aborted.
                if (state3.aborted.not()) {
                    val take3 = state3.callback
                    take3.executor.execute(ResultRunnable(take3, bitmap, 2))
                }
            }
            18 -> {
                val callbacks = target as CaptureCallbacks
                val loader = argument as ImageLoader
                val state4 = callbacks.request
                SentryHolder.checkThread()
                if (state4.aborted.not()) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", state4.captureCompleter.future.isDone())
                    state4.markCaptured()
                    SentryHolder.checkThread()
                    val take4 = state4.callback
                    // Posts kind 20 with the loader to the callback's executor, after the same
                    // completion check and markCaptured as kind 15.
                    take4.executor.execute(DispatchRunnable(take4, 20, loader))
                }
            }
            19 -> {
                val queue = target as CaptureQueue
                val request = argument as CaptureRequest
                queue.pendingRequests.remove(request)
            }
            20 -> {
                val pictureCallback = target as PictureCallback
                val imageLoader = argument as ImageLoader
                val holder = pictureCallback.pendingResult
                // With no pending result this throws; the continuation is resumed with a failure
                // only while it is still active.
                if (holder != null) {
                    val continuation = holder.continuation as SuspendedCall
                    if (continuation.isActive()) {
                        continuation.resumeWith(CueUtils.failure(imageLoader))
                    }
                } else {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
            }
            21 -> {
                val pictureCallback = target as PictureCallback
                // The hint is only type-checked, never used. A missing pending result fails
                // through the non-null assertion.
                argument as io.sentry.hints.j_2
                val holder = pictureCallback.pendingResult!!
                val continuation = holder.continuation as SuspendedCall
                if (continuation.isActive()) {
                    val uri = (holder.file as File).toURI()
                    val metadata = (holder.options as OutputOptions).metadata as Metadata
                    // Builds the success value from the held file's URI and the metadata in the
                    // held output options.
                    continuation.resumeWith(Result.success(PhotoFileInfo(uri, metadata)))
                }
            }
            22 -> AdvertisingIdModule.fetchAdvertisingId(target as AdvertisingIdModule, argument as Promise)
            23 -> (target as UpdateListener).onUpdate(argument as Update)
            24 -> {
                val context = target as Context
                val intent = argument as Intent
                // Any Exception from startActivity is logged and swallowed, so the code that
                // posted this runnable never sees the failure.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("IntentUtils", "An error occurred whilst trying to start activity on Ui Thread", e)
                }
            }
            25 -> {
                val task = target as BackgroundTask
                val countDownLatch = argument as CountDownLatch
                try {
                    task.run()
                } finally {
                    countDownLatch.countDown()
                }
            }
            26 -> {
                val list = target as List<*>
                val tracker = argument as ConstraintTracker
                // currentState is read again for each controller, so controllers may get different
                // values if the state changes during the loop. A list item that is not a
                // ConstraintController throws after the earlier items have already been updated.
                for (item in list) {
                    val controller = item as ConstraintController
                    val value = tracker.currentState
                    controller.currentValue = value
                    controller.updateCallback(controller.callback, value)
                }
            }
            27 -> MessageQueueThreadImpl.a(target as SimpleSettableFuture<*>, argument as Callable<*>)
            28 -> q_2.a(target as q_2, argument as Activity)
            else -> q_2.a(target as q_2, argument as Function1<*, *>)
        }
    }
}
