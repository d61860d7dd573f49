/*
 * Hands a bound service's binder to a waiting thread through a one-slot blocking queue.
 * onServiceConnected puts the binder, and a caller blocks on queue.take() until it arrives.
 * Disconnection does nothing.
 */
package ir.tapsell.core

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.ArrayBlockingQueue

internal class BinderServiceConnection : ServiceConnection {
    val queue = ArrayBlockingQueue<Any>(1)
    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        try {
            queue.put(iBinder)
        } catch (localInterruptedException: InterruptedException) {
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
    }
}
