/*
 * Routes a view click by type. Type 0 treats target as a billing DialogActivity and data as a
 * PromptDialog: it queues a DispatchTask, given the activity, a TaskCallback and a main-looper
 * handler, on a new single-thread executor, then closes both screens. Any other type treats target
 * as a billboard element and data as its Context, and forwards the click only when the element is
 * in the APPEARED state and its check passes. Otherwise it logs a warning with the element's tag,
 * state and visibility.
 */
package app.clicks

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import dialogs.BaseDialog
import ir.melderel.billingclient.util.DialogActivity
import ir.tapsell.mediation.billboard.F
import ir.tapsell.mediation.billboard.I_2
import logging.Log2
import sheets.PromptDialog
import app.compat.DispatchTask
import java.util.concurrent.Executors

// Type 0 handles the billing dialog button, any other type handles a billboard element click
class ActionClickListener(
        val target: Any,
        val type: Int,
        val data: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Runs the follow-up task in the background, then closes the dialog and the activity
                val activity: Activity = target as DialogActivity
                val dialog: BaseDialog = data as PromptDialog
                val executor = Executors.newSingleThreadExecutor()
                val handler = Handler(Looper.getMainLooper())
                val callback = TaskCallback(0)
                executor.execute(DispatchTask(activity, 14, callback, handler))
                // execute only queues the task, so the dialog and activity close without waiting
                // for it to run.
                dialog.dismiss()
                activity.finish()
            }
            else -> {
                // Wrong runtime types for target or data fail here with ClassCastException.
                val element = target as I_2
                val context = data as Context
                if (element.r === F.APPEARED && element.k(context)) element.m(context) else Log2.logger.warn("Billboard", "Draw", "Element click was invoked while in `Disappeared` state.", "Tag" to element.b, "AppearanceState" to element.r, "Visibility" to element.f)
            }
        }
    }
}
