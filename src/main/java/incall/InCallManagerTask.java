/*
 * Runnable that calls one of three static module methods chosen by taskId: 0 and 1 each pick their
 * own method, and every other value falls through to the default.
 */
package incall;

import com.zxcpoiu.incallmanager.InCallManagerModule;

import org.jetbrains.annotations.NotNull;

public final class InCallManagerTask implements Runnable {
    public final int taskId;

    @NotNull
    public final InCallManagerModule module;

    public InCallManagerTask(@NotNull InCallManagerModule module, int taskId) {
        this.taskId = taskId;
        this.module = module;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                InCallManagerModule.b(this.module);
                break;
            case 1:
                InCallManagerModule.c(this.module);
                break;
            // Any taskId other than 0 or 1, including negative values, ends up here.
            default:
                InCallManagerModule.d(this.module);
        }
    }

}
