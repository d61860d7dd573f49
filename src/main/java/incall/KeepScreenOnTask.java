/*
 * Runnable that switches an activity's window between two states, chosen by taskId. Case 0 first
 * passes the current layout params to the module, then sets brightness to zero and clears the
 * keep-screen-on flag. Every other taskId either reapplies the params the module returns or resets
 * brightness, then sets the flag again.
 */
package incall;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.zxcpoiu.incallmanager.InCallManagerModule;

import org.jetbrains.annotations.NotNull;

public final class KeepScreenOnTask implements Runnable {

    public final int taskId;

    @NotNull
    public final InCallManagerModule module;

    @NotNull
    public final Activity activity;

    public KeepScreenOnTask(InCallManagerModule module, @NotNull Activity activity, int taskId) {
        this.taskId = taskId;
        this.module = module;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Save current window attributes, dim the screen and drop FLAG_KEEP_SCREEN_ON
                Window win = activity.getWindow();
                WindowManager.LayoutParams lp = win.getAttributes();
                InCallManagerModule.l(this.module, lp);
                // Brightness 0.0 is the lowest override; it reaches the window only through the
                // setAttributes call that follows.
                lp.screenBrightness = 0.0F;
                win.setAttributes(lp);
                win.clearFlags(128);
                break;
            default:
                // Restore saved attributes (or default brightness) and set FLAG_KEEP_SCREEN_ON
                Window win2 = activity.getWindow();
                // When the module returns params, they are applied exactly as they are.
                if (InCallManagerModule.g(this.module) != null) {
                    win2.setAttributes(InCallManagerModule.g(this.module));
                } else {
                    WindowManager.LayoutParams lp2 = win2.getAttributes();
                    // -1.0 removes the brightness override, so the window goes back to the system
                    // brightness.
                    lp2.screenBrightness = -1.0F;
                    win2.setAttributes(lp2);
                }

                win2.addFlags(128);
        }

    }
}
