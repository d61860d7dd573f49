/*
 * A Runnable that initializes a SignalStore with a context while holding the store's lock. This
 * serializes the call with other code that synchronizes on that lock.
 */
package ads.client;

import android.content.Context;

public final class EventDispatcher2 implements Runnable {
    public final int mode;
    public final SignalStore owner;
    public final Context context;

    public EventDispatcher2(SignalStore owner, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // Both branches do the same work, so every mode value ends in initialize.
        if (this.mode == 0) {
            SignalStore store = this.owner;
            Context context = this.context;
            synchronized (store.lock) {
                store.initialize(context);
            }
        } else {
            SignalStore store = this.owner;
            Context context = this.context;
            synchronized (store.lock) {
                store.initialize(context);
            }
        }
    }
}
