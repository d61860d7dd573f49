/*
 * Shows a placement full screen. attach adds a full-size ConstraintLayout to the container, and
 * initialize registers a BackgroundTask under the ad id and launches FullScreenAdActivity with
 * that id. dismiss finishes the activity once one has been assigned.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.tasks3.BackgroundTask
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity

class FullScreenAdContainer(
    holder: AdPlacement,
    parent: FrameLayout
) : BillboardController(holder, parent) {
    val adRegistry = component.visibilityNotifier
    var activity: FullScreenAdActivity? = null

    override fun attach(context: Context) {
        val frame = this.container
        val layout = ConstraintLayout(frame.context)
        layout.id = View.generateViewId()
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.layout = layout
        frame.addView(layout)
    }

    override fun initialize(context: Context) {
        val id = host.adId
        this.adRegistry.listeners.put(id, BackgroundTask(this, 27))
        val intent = Intent(context, FullScreenAdActivity::class.java)
        intent.putExtra("fullscreen-ad-id", id)
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun dismiss() {
        // Does nothing while activity is still null.
        this.activity?.finishAfterTransition()
    }

}
