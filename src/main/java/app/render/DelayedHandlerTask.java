/*
 * Holds a main-looper handler that is created on first demand, plus a session bridge, an activity
 * timer and a task tracker. The constructor links the timer to this component and to the host
 * receiver, and starts its clock. isEnabled returns false. ensureHandler must be called on the
 * worker thread.
 */
package app.render;

import app.handlers.LoopHandler;
import app.session.SessionBridge;
import app.tracking.TaskTracker;

import android.os.Looper;
import android.os.SystemClock;

public final class DelayedHandlerTask extends WorkerComponent {
   public LoopHandler handler;
   public boolean enabled = true;
   public final SessionBridge sessionBridge = new SessionBridge(this, 9);
   public final ActivityTimer activityTimer;
   public final TaskTracker taskTracker;

   public DelayedHandlerTask(AppMeasurementReceiver receiver) {
      super(receiver);
      ActivityTimer timer = new ActivityTimer();
      timer.owner = this;
      AppMeasurementReceiver owner = (AppMeasurementReceiver) this.host;
      timer.timeoutTask = new TimeoutTask(timer, owner, 0);
      // getClass on a null clock throws a NullPointerException, so construction fails early if the
      // receiver has no clock.
      owner.clock.getClass();
      // Start and last time come from one elapsedRealtime reading, so they are equal until the
      // timer updates lastTime.
      timer.lastTime = timer.startTime = SystemClock.elapsedRealtime();
      this.activityTimer = timer;
      this.taskTracker = new TaskTracker(this);
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   public final void ensureHandler() {
      this.checkOnWorkerThread();
      // The handler is built on the first call only, and later calls reuse it; the worker-thread
      // check keeps this lazy set-up single-threaded.
      if (this.handler == null) {
         this.handler = new LoopHandler(Looper.getMainLooper(), 4);
      }
   }
}
