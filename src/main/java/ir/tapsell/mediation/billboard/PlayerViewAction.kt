/*
 * Reacts to player events on a VideoPlayerView. Kind 0 is the first-frame listener that
 * VideoPlayerView registers: it raises the video layout above the shutter when keepShutterOnRender
 * is set, and otherwise hides the shutter. Any other kind clears the placeholder.
 */
package ir.tapsell.mediation.billboard

import android.view.View
import app.collections.clearPlaceholder

class PlayerViewAction(
    private val view: VideoPlayerView,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val playerView = view
                if (playerView.keepShutterOnRender) playerView.aspectRatioLayout.bringToFront() else playerView.shutter.visibility = View.INVISIBLE
            }
            else -> {
                view.clearPlaceholder()
            }
        }
    }
}
