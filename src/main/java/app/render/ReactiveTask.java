/*
 * A single Runnable that chooses one of 30 branches by kind (cases 0 to 28 and a default) and
 * carries out that branch's job. Each branch casts target and payload to the types it needs. The
 * jobs cover analytics sessions and consent, screen tracking, billing callbacks, coroutine and
 * task completion, ad signals, media browsing, IPC connections, scanner release and loader
 * results. The fields are set only by the constructors, and several typed constructors fix the
 * kind. Any throwable a branch raises, checked or not, leaves run unchanged through sneakyThrow.
 */
package app.render;

import app.adconfig.AdFlags;
import app.adconfig.EventBuilder;
import ads.util.DebugLog;
import app.adruntime.AdRuntime;
import app.ads.SignalCollector;
import app.ads.TaggingBridge;
import app.barcode.BarcodeScannerHolder;
import app.barcode.OptionsConverter;
import app.clicks.Purchase;
import app.billing.PurchaseResult;
import app.bridge7.CallbackAdapter;
import app.browser.BrowserServiceImpl;
import app.browser.ConnectionRegistry;
import app.browser.ControllerInfo;
import app.browser.DeathWatcher;
import app.support.MultiTypeDelegate;
import app.browser.SessionTokenHolder;
import app.caches.DetectorCache;
import app.caches.ScannerCache;
import app.callbacks.ActionRunnable;
import app.cleanup.InlineExecutor;
import app.cleanup.TrackedReference;
import app.collections.CueUtils;
import app.collections.EventLogger;
import app.collections.EventType;
import app.collections.ModelType;
import app.collections.OptionsHolder;
import app.collections.TaskRunnable;
import app.common.Preconditions2;
import app.continuations.FutureContinuation;
import app.coroutines.ActiveJob;
import app.coroutines.JobKeys;
import app.bridge3.TaggedDelegate;
import app.drag.DragHelper;
import app.core.TelephonyProvider;
import app.gradient.GradientHolder;
import app.core2.MultiRoleHolder;
import app.ipc.ConnectionTask;
import app.ipc.MessengerConnection;
import app.ipc.PendingRequest;
import app.loader.AsyncLoader;
import app.loader.LoadTask;
import app.loader.TaskStatus;
import app.media2.MediaCodecHelper;
import app.mlkit.TaskExecutionException;
import app.posts.PendingPost;
import app.posts.PostHandler;
import app.purchases.PurchaseListener;
import app.status.StatusResult;
import app.tasks.TaskResult;
import app.bridge2.ObjectWrapper;
import request.RequestException;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;

import androidx.media3.common.util.Assertions;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.manager.c_2;
import com.bumptech.glide.util.Util;
import com.google.android.gms.internal.ads.Ek;
import com.google.android.gms.internal.ads.Wq;
import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.ads.m7_2;
import com.google.android.gms.internal.ads.q7_2;
import com.google.android.gms.internal.ads.tw;
import com.google.android.gms.internal.ads.x4_2;
import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.oney.WebRTCModule.p_2;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Runnable that performs one of several small tasks, selected by {@code kind}. */
public final class ReactiveTask implements Runnable {
   /**
    * Any value outside 0 to 28 falls through to the loader-result branch, so a wrong kind shows up
    * as a ClassCastException there.
    */
   public final int kind;
   /**
    * Its type depends on kind; a mismatched object fails at the cast inside run, not here.
    */
   public final Object payload;
   public final Object target;

   /**
    * Argument order is target, kind, payload; the four-argument constructor takes payload first.
    */
   public ReactiveTask(Object target, int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   @Override
   public final void run() {
      try {
         switch (this.kind) {
         case 0: {
            AnalyticsClient client = ((ServiceHolder) this.target).client;
            client.ensureStarted();
            MeasurementPayload measurementPayload = (MeasurementPayload) this.payload;
            // A null entry value means deletion: the payload is removed for its source instead of
            // stored. Either way nothing happens if no source matches the id, and a null id fails
            // the precondition.
            if (measurementPayload.entry.getValue() == null) {
               String id = measurementPayload.id;
               Preconditions2.checkNotNull(id);
               EventSource source = client.findSource(id);
               if (source != null) {
                  client.removePayload(measurementPayload, source);
               }
            } else {
               String id = measurementPayload.id;
               Preconditions2.checkNotNull(id);
               EventSource source = client.findSource(id);
               if (source != null) {
                  client.storePayload(measurementPayload, source);
               }
            }
            return;
         }
         // Finds the current session id and passes it to the callback, or passes null. Null is
         // sent when analytics-storage consent is denied, when the session has expired, or when
         // the stored id is zero.
         case 1: {
            Q_2 callback = (Q_2) this.payload;
            EventDispatcher2 dispatcher = (EventDispatcher2) this.target;
            AppMeasurementReceiver receiver = (AppMeasurementReceiver) dispatcher.host;
            DelayedHandlerTask handlerTask = receiver.delayedHandlerTask;
            AppMeasurementReceiver.ensureActive(handlerTask);
            AppMeasurementReceiver owner = (AppMeasurementReceiver) handlerTask.host;
            PrefsHolder prefs = owner.prefs;
            AppMeasurementReceiver.ensureInitialized(prefs);
            Long sessionId;
            if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
               AppLogging logging = owner.logging;
               AppMeasurementReceiver.ensureLoggerReady(logging);
               logging.debug.log("Analytics storage consent denied; will not get session id");
               sessionId = null;
            } else {
               AppMeasurementReceiver.ensureInitialized(prefs);
               LongPreference storedId = prefs.sessionId;
               // A stored id of 0 counts as no session even if the session has not expired.
               if (!prefs.isSessionExpired(System.currentTimeMillis()) && storedId.get() != 0L) {
                  sessionId = storedId.get();
               } else {
                  sessionId = null;
               }
            }

            // With a session id the value is sent through the utils helper; otherwise the callback
            // gets null, and a RemoteException from it is only logged.
            if (sessionId != null) {
               DynamicLinkData utils = receiver.utils;
               AppMeasurementReceiver.ensureInitialized(utils);
               utils.sendLong(callback, sessionId);
            } else {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  callback.K4(null);
               } catch (RemoteException e) {
                  AppLogging logging = receiver.logging;
                  AppMeasurementReceiver.ensureLoggerReady(logging);
                  logging.error.logWith(e, "getSessionId failed with exception");
               }
            }
            return;
         }
         case 2:
            ((EventDispatcher2) this.target).applyEnabled((Boolean) this.payload, true);
            return;
         // Writes new DMA consent settings only if their source outranks the stored one, then
         // pushes the change to the screen tracker.
         case 3: {
            EventDispatcher2 dispatcher = (EventDispatcher2) this.target;
            AppMeasurementReceiver receiver = (AppMeasurementReceiver) dispatcher.host;
            PrefsHolder prefs = receiver.prefs;
            AppLogging logging = receiver.logging;
            AppMeasurementReceiver.ensureInitialized(prefs);
            prefs.checkOnWorkerThread();
            prefs.checkOnWorkerThread();
            // Settings are read back from shared preferences each time, so the stored source
            // compared below is whatever was last written under the key.
            ConsentSettings stored = ConsentSettings.parse(prefs.getPreferences().getString("dma_consent_settings", null));
            ConsentSettings proposed = (ConsentSettings) this.payload;
            int source = proposed.source;
            // For a lower-precedence source nothing is written and nothing is enqueued; only a
            // warning with the proposed source is logged.
            if (StateFactory.hasPrecedence(source, stored.source)) {
               SharedPreferences.Editor editor = prefs.getPreferences().edit();
               editor.putString("dma_consent_settings", proposed.value);
               // apply commits to memory at once and writes to disk in the background, so the next
               // parse sees the new value.
               editor.apply();
               AppMeasurementReceiver.ensureLoggerReady(logging);
               logging.info.logWith(proposed, "Setting DMA consent(FE)");
               // If the tracker is connected, a TrackerTask of kind 1 is enqueued. If not, a
               // consent update is enqueued only when canSendConsent allows it, with a newly
               // created event source.
               if (receiver.screenTracker().isConnected()) {
                  ScreenTracker tracker = receiver.screenTracker();
                  tracker.checkOnWorkerThread();
                  tracker.checkInitialized();
                  tracker.enqueue(new TrackerTask(tracker, 1));
               } else {
                  ScreenTracker tracker = receiver.screenTracker();
                  tracker.checkOnWorkerThread();
                  tracker.checkInitialized();
                  if (tracker.canSendConsent()) {
                     EventSource eventSource = tracker.createSource(false);
                     tracker.enqueue(new ConsentUpdateTask(tracker, eventSource));
                  }
               }
            } else {
               AppMeasurementReceiver.ensureLoggerReady(logging);
               logging.warn.logWith(source, "Lower precedence consent source ignored, proposed source");
            }
            return;
         }
         // Installs the event interceptor on the dispatcher.
         case 4: {
            EventDispatcher2 dispatcher = ((AppMeasurementDynamiteService) this.target).a.eventDispatcher;
            AppMeasurementReceiver.ensureActive(dispatcher);
            TelephonyProvider interceptor = (TelephonyProvider) this.payload;
            dispatcher.checkOnWorkerThread();
            dispatcher.checkInitialized();
            TelephonyProvider current = dispatcher.interceptor;
            // Once an interceptor is set, only the same instance may be set again. Any other
            // value, null included, fails checkState, because current is no longer null.
            if (interceptor != current) {
               Preconditions2.checkState("EventInterceptor already set.", current == null);
            }
            dispatcher.interceptor = interceptor;
            return;
         }
         // Queues each trigger that is newer than the timestamp stored for its source, then
         // processes the queue. Below API 30 it does nothing beyond the thread check.
         case 5: {
            EventDispatcher2 dispatcher = (EventDispatcher2) this.payload;
            dispatcher.checkOnWorkerThread();
            if (Build.VERSION.SDK_INT >= 30) {
               List triggers = (List) this.target;
               PrefsHolder prefs = ((AppMeasurementReceiver) dispatcher.host).prefs;
               AppMeasurementReceiver.ensureInitialized(prefs);
               SparseArray timestamps = prefs.getTriggerTimestamps();
               for (PendingTrigger trigger : (List<PendingTrigger>) triggers) {
                  int sourceId = trigger.sourceId;
                  // Example: if source 3 has stored time 500, a trigger at 400 or 500 is skipped
                  // and one at 600 is added. A source with no stored time always adds its trigger.
                  if (timestamps.contains(sourceId) && (Long) timestamps.get(sourceId) >= trigger.timestamp) {
                     continue;
                  }
                  dispatcher.pendingTriggers().add(trigger);
               }
               // Runs whenever API is 30 or above, even if no trigger was added.
               dispatcher.processTriggers();
            }
            return;
         }
         // Records the new id and resets the identity store only when a previous id existed and
         // differs.
         case 6: {
            AppMeasurementReceiver receiver = (AppMeasurementReceiver) ((EventDispatcher2) this.payload).host;
            IdentityStore store = receiver.identityStore();
            String newId = (String) this.target;
            String currentId = store.currentId;
            // The first assignment, from null, never resets, and equal ids never reset. A null new
            // id replacing a non-null one does reset, since equals(null) is false.
            boolean changed = currentId != null && !currentId.equals(newId);
            store.currentId = newId;
            if (changed) {
               receiver.identityStore().reset();
            }
            return;
         }
         // Sends the current screen to the bound service. With no service only an error is logged.
         case 7: {
            ScreenTracker tracker = (ScreenTracker) this.target;
            ScreenService service = tracker.service;
            AppMeasurementReceiver receiver = (AppMeasurementReceiver) tracker.host;
            if (service == null) {
               AppLogging logging = receiver.logging;
               AppMeasurementReceiver.ensureLoggerReady(logging);
               logging.error.log("Failed to send current screen to service");
            } else {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  ScreenInfo screenInfo = (ScreenInfo) this.payload;
                  // A null screen is sent as a null name, zero id and null class, along with the
                  // package name.
                  if (screenInfo == null) {
                     service.sendScreen(null, 0L, null, receiver.context.getPackageName());
                  } else {
                     long id = screenInfo.id;
                     service.sendScreen(screenInfo.name, id, screenInfo.className, receiver.context.getPackageName());
                  }
                  // markSent is reached only after sendScreen returns; a RemoteException skips it
                  // and is logged.
                  tracker.markSent();
               } catch (RemoteException e) {
                  AppLogging logging = receiver.logging;
                  AppMeasurementReceiver.ensureLoggerReady(logging);
                  logging.error.logWith(e, "Failed to send current screen to the service");
               }
            }
            return;
         }
         case 8:
            ((TrackerConnection) this.target).tracker.onDisconnected((ComponentName) this.payload);
            return;
         // Drops the service reference on connection failure. Error code 7777 schedules a delayed
         // retry; any other code reconnects at once.
         case 9: {
            ScreenTracker tracker = ((TrackerConnection) this.target).tracker;
            tracker.service = null;
            if (((StatusResult) this.payload).errorCode == 7777) {
               // The single-thread scheduler is created on first need and then reused for later
               // retries.
               if (tracker.scheduler == null) {
                  tracker.scheduler = Executors.newScheduledThreadPool(1);
               }
               // The delay comes from the RETRY_DELAY flag, read as milliseconds.
               tracker.scheduler.schedule(new ActionRunnable(this, 23), ((Long) Flags.RETRY_DELAY.get(null)).longValue(),
                     TimeUnit.MILLISECONDS);
            } else {
               tracker.reconnect();
            }
            return;
         }
         // Adds the task to the client's pending list, which is created on first use, and then
         // runs the pending tasks. It must run on the client's worker thread.
         case 10: {
            AnalyticsClient client = (AnalyticsClient) this.payload;
            client.ensureStarted();
            Runnable task = (Runnable) this.target;
            client.worker().checkOnWorkerThread();
            if (client.pendingTasks == null) {
               client.pendingTasks = new ArrayList<>();
            }
            client.pendingTasks.add(task);
            client.runPendingTasks();
            return;
         }
         // Logs the upload completion and asks the adapter's service, cast as a JobFinisher, to
         // finish the given job parameters.
         case 11: {
            CallbackAdapter adapter = (CallbackAdapter) this.payload;
            JobParameters params = (JobParameters) this.target;
            Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
            ((JobFinisher) (Service) adapter.target).finish(params);
            return;
         }
         // Only the first purchase and the first result are delivered; an empty list throws
         // IndexOutOfBoundsException, which leaves run through sneakyThrow.
         case 12: {
            TaskRunnable task = (TaskRunnable) this.target;
            PurchaseListener listener = (PurchaseListener) task.callback;
            Purchase purchase = (Purchase) ((ArrayList) task.target).get(0);
            listener.onResult((PurchaseResult) ((ArrayList) this.payload).get(0), purchase);
            return;
         }
         // Handles exactly one queued post per run; an empty queue is treated as an error rather
         // than a no-op.
         case 13: {
            PendingPost post = ((MediaCodecHelper) this.payload).poll();
            if (post == null) {
               throw new IllegalStateException("No pending post available");
            }
            ((PostHandler) this.target).handle(post);
            return;
         }
         // Resumes the continuation with the future's value, but only if the future was not
         // cancelled and the coroutine's job is still active. A context without a job counts as
         // active.
         case 14: {
            FutureContinuation continuation = (FutureContinuation) this.target;
            Future future = (ListenableFuture) this.payload;
            if (!future.isCancelled()) {
               ActiveJob job = (ActiveJob) continuation.delegate.getContext().getElement(JobKeys.KEY);
               if (job != null ? job.isActive() : true) {
                  try {
                     continuation.resumeWith(future.get());
                  } catch (ExecutionException e) {
                     Throwable cause = e.getCause();
                     if (cause == null) {
                        throw e;
                     }
                     continuation.resumeWith(CueUtils.failure(cause));
                  }
                  return;
               }
            }
            // Reached when the future was cancelled or the job is no longer active.
            throw new CancellationException("ListenableFuture<V> has been canceled!");
         }
         // Runs the callable and completes the task with its value. A CancellationException
         // cancels the task, and any other exception is set on the wrapper.
         case 15: {
            ObjectWrapper wrapper = (ObjectWrapper) this.payload;
            TaskResult result = (TaskResult) wrapper.delegate;
            try {
               if (!result.trySetResult(((Callable) this.target).call())) {
                  throw new IllegalStateException("Cannot set the result of a completed task.");
               }
            } catch (CancellationException e) {
               if (!result.tryCancel()) {
                  throw new IllegalStateException("Cannot cancel a completed task.");
               }
            } catch (Exception e) {
               wrapper.setException(e);
            }
            return;
         }
         // Only the first array element is used. A null element is ignored; otherwise the
         // converted entry goes to the front of the collector's deque while holding the deque's
         // lock.
         case 16: {
            SignalCollector collector = (SignalCollector) this.payload;
            Ek signal = ((Ek[]) this.target)[0];
            if (signal != null) {
               er signals = collector.signals;
               tw entry = Xt.Y(signal);
               synchronized (signals) {
                  signals.a.addFirst(entry);
               }
            }
            return;
         }
         // Adds a click signal to the URL and passes the result to the script runner. The optional
         // appender is used only when the flag is on and an appender is set; otherwise the default
         // appender is used.
         case 17: {
            TaggingBridge bridge = (TaggingBridge) this.payload;
            String url = (String) this.target;
            WebView webView = bridge.webView;
            Context context = bridge.context;
            Uri uri = Uri.parse(url);
            try {
               m7_2 flag = q7_2.zb;
               if ((Boolean) AdFlags.instance.registry.get(flag)) {
                  Wq appender = bridge.appender;
                  if (appender != null) {
                     uri = appender.a(uri, context, webView, null);
                  } else {
                     uri = bridge.defaultAppender.a(uri, context, webView, null);
                  }
               } else {
                  uri = bridge.defaultAppender.a(uri, context, webView, null);
               }
            } catch (x4_2 e) {
               DebugLog.error("Failed to append the click signal to URL: ", e);
               AdRuntime.instance.reporter.report("TaggingLibraryJsInterface.recordClick", e);
            }
            bridge.scriptRunner.a(uri.toString(), null);
            return;
         }
         // Re-posts this same task on the next animation frame while the drag helper is still
         // settling. It stops once the helper is null or done.
         case 18: {
            DragHelper dragHelper = ((SwipeDismissBehavior) this.target).a;
            if (dragHelper != null && dragHelper.continueSettling()) {
               ((View) this.payload).postOnAnimation(this);
            }
            return;
         }
         // Puts the extra session binder into every pending extras bundle, then sets the session
         // token on the media browser service.
         case 19: {
            BrowserServiceImpl serviceImpl = (BrowserServiceImpl) this.target;
            SessionTokenHolder tokenHolder = (SessionTokenHolder) this.payload;
            ArrayList pendingExtras = serviceImpl.pendingExtras;
            if (!pendingExtras.isEmpty()) {
               IInterface extraBinder = tokenHolder.getExtraBinder();
               if (extraBinder != null) {
                  for (Bundle bundle : (ArrayList<Bundle>) pendingExtras) {
                     bundle.putBinder("extra_session_binder", extraBinder.asBinder());
                  }
               }
               // The list is cleared even when no binder is available, so those bundles never
               // receive one later.
               pendingExtras.clear();
            }
            ((MediaBrowserService) Assertions.checkNotNull(serviceImpl.service)).setSessionToken(tokenHolder.token);
            return;
         }
         // Removes the death watcher registered for this controller's binder and unlinks it. A
         // binder with no watcher is left alone.
         case 20: {
            IBinder binder = ((ControllerInfo) this.payload).messenger.getBinder();
            DeathWatcher watcher = (DeathWatcher) ((ConnectionRegistry) ((TaggedDelegate) this.target).delegate).deathRecipients.remove(binder);
            if (watcher != null) {
               binder.unlinkToDeath(watcher, 0);
            }
            return;
         }
         // Blocks on the reference queue until the tracked set is empty. Each dequeued reference
         // that its registry still holds is removed from it and cleared.
         case 21: {
            ReferenceQueue queue = (ReferenceQueue) this.payload;
            while (!((Set) this.target).isEmpty()) {
               try {
                  TrackedReference reference = (TrackedReference) queue.remove();
                  // A reference that its registry no longer holds is skipped, so a reference is
                  // never cleared twice.
                  if (!reference.registry.remove(reference)) {
                     continue;
                  }
                  reference.clear();
                  // Fails if the cleared reference carries no resource.
                  Objects.requireNonNull(reference.resource);
               } catch (InterruptedException e) {
                  // keep draining until every tracked reference is gone
               }
            }
            return;
         }
         // Runs the callable and completes the source with its result. A TaskExecutionException is
         // passed through unchanged; any other exception is wrapped in one.
         case 22: {
            Callable callable = (Callable) this.payload;
            TaskCompletionSource completion = (TaskCompletionSource) this.target;
            Object result;
            try {
               result = callable.call();
            } catch (TaskExecutionException e) {
               completion.setException(e);
               return;
            } catch (Exception e) {
               completion.setException(new TaskExecutionException("Internal error has occurred when executing ML Kit tasks", e));
               return;
            }
            completion.setResult(result);
            return;
         }
         // Releases one reference to the scanner, then completes with null. Example: a count of 2
         // becomes 1, and only the caches are cleared; a count of 1 becomes 0, which closes the
         // scanner and logs a close event.
         case 23: {
            BarcodeScannerHolder holder = (BarcodeScannerHolder) this.payload;
            TaskCompletionSource completion = (TaskCompletionSource) this.target;
            int remaining = holder.refCount.decrementAndGet();
            // A count below zero means more releases than acquires, and fails the precondition.
            Preconditions2.checkCondition(remaining >= 0);
            if (remaining == 0) {
               // Closing the scanner and logging happen under the holder's lock, so they do not
               // interleave with other code that locks the holder.
               synchronized (holder) {
                  holder.scanner.zzb();
                  BarcodeScannerHolder.released = true;
                  EventBuilder builder = new EventBuilder();
                  // The event's model type follows the holder's thick-model flag.
                  ModelType modelType = holder.thickModel ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                  EventLogger logger = holder.logger;
                  builder.modelType = modelType;
                  MultiRoleHolder roleHolder = new MultiRoleHolder(2, false);
                  roleHolder.extra = OptionsConverter.convert(holder.options);
                  builder.options = new OptionsHolder(roleHolder);
                  GradientHolder event = new GradientHolder(builder, 0);
                  EventType eventType = EventType.ON_DEVICE_BARCODE_CLOSE;
                  String key = logger.getKey();
                  InlineExecutor.INSTANCE.execute(new TaskRunnable(0, logger, event, eventType, key));
               }
               holder.active.set(false);
            }
            // Both caches are cleared on every release, not only the last one.
            ScannerCache.entries.clear();
            DetectorCache.entries.clear();
            completion.setResult(null);
            return;
         }
         // Runs the task while this thread is recorded in the worker's source reference, then
         // clears the reference and starts the next task.
         case 24: {
            DeferredWorker worker = (DeferredWorker) this.payload;
            // getAndSet must find null; if another thread is still recorded, the precondition
            // fails before the task runs.
            Preconditions2.checkCondition((Thread) ((AtomicReference) worker.source).getAndSet(Thread.currentThread()) == null);
            Runnable task = (Runnable) this.target;
            try {
               task.run();
            } catch (Throwable e) {
               // On failure the same clean-up still runs, so the worker is not left claimed. A
               // clean-up error is attached to the original as suppressed, and the original is
               // rethrown.
               try {
                  ((AtomicReference) worker.source).set(null);
                  worker.runNext();
               } catch (Throwable cleanupError) {
                  e.addSuppressed(cleanupError);
               }
               throw e;
            }
            ((AtomicReference) worker.source).set(null);
            worker.runNext();
            return;
         }
         case 25: {
            HardwareConfigState state = HardwareConfigState.a();
            Objects.requireNonNull(state);
            Util.a();
            state.d.set(true);
            ((c_2) this.target).b.b = true;
            View view = ((c_2) this.target).a;
            c_2 listener = (c_2) this.payload;
            // The payload listener is removed from the target view's tree observer after the flags
            // are set.
            view.getViewTreeObserver().removeOnDrawListener(listener);
            ((c_2) this.target).b.a.clear();
            return;
         }
         case 26:
            ((Activity) this.payload).startActivityForResult(((MediaProjectionManager) this.target).createScreenCaptureIntent(), p_2.h);
            return;
         // Handles a service connection. A null binder fails the connection. Otherwise the binder
         // is wrapped, the state set to 2 and a ConnectionTask queued on the client executor, all
         // under the connection's lock.
         case 27: {
            MessengerConnection connection = (MessengerConnection) this.payload;
            IBinder binder = (IBinder) this.target;
            synchronized (connection) {
               if (binder == null) {
                  connection.fail("Null service connection");
               } else {
                  try {
                     connection.messenger = new MultiTypeDelegate(binder);
                  } catch (RemoteException e) {
                     connection.fail(e.getMessage());
                     return;
                  }
                  connection.state = 2;
                  ((ScheduledExecutorService) connection.client.executor).execute(new ConnectionTask(connection, 0));
               }
            }
            return;
         }
         // Times out one request under the connection's lock. A request already answered is no
         // longer in the map, so nothing happens.
         case 28: {
            MessengerConnection connection = (MessengerConnection) this.payload;
            int requestId = ((PendingRequest) this.target).requestId;
            synchronized (connection) {
               PendingRequest pending = (PendingRequest) connection.requests.get(requestId);
               if (pending != null) {
                  Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                  connection.requests.remove(requestId);
                  pending.fail(new RequestException("Timed out waiting for response", null));
                  // Called after removal, so the connection can unbind once no requests remain.
                  connection.unbindIfIdle();
               }
            }
            return;
         }
         // Delivers a loader result. A cancelled or superseded task has its result reported as
         // canceled. A current task with an abandoned loader is reported as canceled too.
         // Otherwise the result is delivered and the current task cleared.
         default: {
            LoadTask task = (LoadTask) this.target;
            Object result = this.payload;
            if (task.cancelled.get()) {
               AsyncLoader loader = task.loader;
               loader.dispatchCanceled(result);
               // If this was the task being cancelled, any content change noted meanwhile is
               // applied: at once if the loader has started, or stored in contentChanged if not.
               // Then the next pending task runs.
               if (loader.cancellingTask == task) {
                  if (loader.processingChange) {
                     if (loader.started) {
                        loader.onContentChanged();
                     } else {
                        loader.contentChanged = true;
                     }
                  }
                  SystemClock.uptimeMillis();
                  loader.cancellingTask = null;
                  loader.executePendingTask();
               }
            } else {
               AsyncLoader loader = task.loader;
               if (loader.task != task) {
                  loader.dispatchCanceled(result);
                  if (loader.cancellingTask == task) {
                     if (loader.processingChange) {
                        if (loader.started) {
                           loader.onContentChanged();
                        } else {
                           loader.contentChanged = true;
                        }
                     }
                     SystemClock.uptimeMillis();
                     loader.cancellingTask = null;
                     loader.executePendingTask();
                  }
               } else if (loader.abandoned) {
                  loader.dispatchCanceled(result);
               } else {
                  loader.processingChange = false;
                  SystemClock.uptimeMillis();
                  loader.task = null;
                  loader.deliverResult(result);
               }
            }
            // Every path marks the task finished, whether its result was delivered or canceled.
            task.status = TaskStatus.FINISHED;
            return;
         }
         }
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
         // original throwable leaves run unchanged.
         throw sneakyThrow(thrown);
      }
   }

   /** Same as the three-argument constructor, with the payload and target in swapped order. */
   public ReactiveTask(Object payload, int kind, Object target, boolean flag) {
      // The flag is not stored; payload comes first here, unlike the three-argument constructor.
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   public ReactiveTask(EventDispatcher2 target, Q_2 callback) {
      this.kind = 1;
      this.payload = callback;
      // A null dispatcher fails at construction rather than later in run.
      Objects.requireNonNull(target);
      this.target = target;
   }

   /**
    * The screen info may be null; run sends an empty screen in that case.
    */
   public ReactiveTask(ScreenTracker target, ScreenInfo screenInfo) {
      this.kind = 7;
      this.payload = screenInfo;
      Objects.requireNonNull(target);
      this.target = target;
   }

   /**
    * The adapter is not stored; only the client and task are kept.
    */
   public ReactiveTask(CallbackAdapter adapter, AnalyticsClient client, Runnable task) {
      this.kind = 10;
      this.payload = client;
      this.target = task;
   }

   public ReactiveTask(PostHandler handler) {
      this.kind = 13;
      this.target = handler;
      // Each task gets its own new helper as its queue, so run only sees posts added to this
      // instance's payload.
      this.payload = new MediaCodecHelper(6, false);
   }

   /**
    * The flag is not stored; the view is the one the task re-posts itself on.
    */
   public ReactiveTask(SwipeDismissBehavior behavior, View view, boolean flag) {
      this.kind = 18;
      this.target = behavior;
      this.payload = view;
   }

   /** Rethrows any throwable, checked ones included, without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so a checked throwable passes without
      // a throws clause. The declared return type exists only so callers can write throw.
      throw (T) thrown;
   }
}
