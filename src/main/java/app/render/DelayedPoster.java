/*
 * Posts its own run method to a main-looper handler after a delay, for subclasses to implement.
 * All instances share one static handler, which is created on first use under the class lock.
 * schedule always cancels first, so at most one post of this instance's runnable is pending. It
 * records the wall-clock time of the post. cancel removes the post and resets that time to zero.
 */
package app.render;

import app.common.Preconditions2;
import app.handlers.LoopHandler;
import app.runnables.IndexedRunnable;

import android.os.Handler;

public abstract class DelayedPoster {
   /**
    * Static and volatile, so one handler serves every instance; the volatile write lets the
    * unlocked fast path see a fully built handler.
    */
   public static volatile LoopHandler handler;
   /**
    * Set to System.currentTimeMillis() when a post is made and to zero by cancel.
    */
   public volatile long lastScheduledMillis;
   public final ServiceContext owner;
   public final IndexedRunnable postable;

   public DelayedPoster(ServiceContext owner) {
      Preconditions2.checkNotNull(owner);
      this.owner = owner;
      this.postable = new IndexedRunnable(this, 27, owner, false);
   }

   public final void schedule(long delayMillis) {
      this.cancel();
      // A negative delay only cancels: for example, schedule(-1) removes any pending post and
      // posts nothing.
      if (delayMillis >= 0L) {
         ServiceContext owner = this.owner;
         owner.clock().getClass();
         this.lastScheduledMillis = System.currentTimeMillis();
         // Handler.postDelayed returns false when the message cannot be queued, usually because
         // the looper is quitting; the delay is logged and lastScheduledMillis keeps the new time.
         if (!this.getHandler().postDelayed(this.postable, delayMillis)) {
            owner.logging().error.logWith(delayMillis, "Failed to schedule delayed post. time");
         }
      }
   }

   public final void cancel() {
      this.lastScheduledMillis = 0L;
      this.getHandler().removeCallbacks(this.postable);
   }

   public final Handler getHandler() {
      if (DelayedPoster.handler != null) {
         return DelayedPoster.handler;
      }
      LoopHandler current;
      synchronized (DelayedPoster.class) {
         // Checked again under the lock so that two threads racing past the fast path still create
         // only one handler.
         if (DelayedPoster.handler == null) {
            DelayedPoster.handler = new LoopHandler(this.owner.getContext().getMainLooper(), 4);
         }
         current = DelayedPoster.handler;
      }
      return current;
   }

   public abstract void run();
}
