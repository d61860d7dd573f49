/*
 * Hands a bound service's IBinder from the connection callback to one waiting thread through a
 * single-slot blocking queue, with a timeout on the wait.
 */
package io.callavan.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OneShotServiceConnection implements ServiceConnection {
    public final long timeoutMillis;
    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public OneShotServiceConnection(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // If the put is interrupted, the binder is dropped and the waiter times out with null.
            binderQueue.put(binder);
        } catch (InterruptedException ignored) {}
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    // Waits up to the timeout for the bound service; may be called only once.
    public final IBinder awaitBinder() throws InterruptedException {
        if (connected) {
            throw new IllegalStateException();
        }
        // Set before waiting, so a second call throws even if the first timed out; poll returns
        // null when no binder arrives within timeoutMillis.
        connected = true;
        return binderQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
