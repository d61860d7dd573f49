/*
 * Runnable wrapper whose mode 0 raises the current thread's Android priority to -16, a more
 * favorable value, before running the task, and does not reset it afterwards. Every other mode
 * hands the task to b1_2.d.
 */
package util.concurrent;

import android.os.Process;

import com.adivery.sdk.b1_2;

public final class PriorityRunnable implements Runnable {
    public final Runnable task;
    public final int mode;

    public PriorityRunnable(final int mode, final Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Process.setThreadPriority(-16);
                this.task.run();
                break;
            default:
                b1_2.d(this.task);
                break;
        }
    }

}
