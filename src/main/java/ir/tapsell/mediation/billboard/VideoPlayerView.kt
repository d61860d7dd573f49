/*
 * Hosts a media3-backed video player in a SurfaceView placed inside an aspect-ratio frame, with a
 * shutter view that can cover the video. The player setter moves the surface, the first-frame
 * listener and the video-size listener from the old player to the new one, and updates the aspect
 * ratio and shutter. The setter must run on the main thread, and the player's application looper
 * must be the main looper. The keep-content and keep-shutter flags change how the shutter behaves
 * on reset and on the first rendered frame.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.C
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import app.callbacks.DispatchLambda
import app.player.PlayerCommand
import app.player.VideoPlayer
import androidx.media3.ui.AspectRatioFrameLayout.AspectRatioListener
import ir.tapsell.mediation.billboard.utils.AspectRatioFrameLayout
import click.ClickListener

class VideoPlayerView(
    context: Context
) : FrameLayout(
    context
) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Registered as a video-size listener. The same instance is removed when the player changes,
     * so it must not be recreated.
     */
    private val redrawAction = DispatchLambda(this, 28)
    /**
     * Registered as a first-frame listener. On the first frame it hides the shutter or raises the
     * video layout.
     */
    private val playerCallback = PlayerViewAction(this, 0)
    private val surfaceView: SurfaceView
    val aspectRatioLayout: AspectRatioFrameLayout

    val shutter: View
    private var keepContentOnReset = false
    var keepShutterOnRender = false

    init {
        surfaceView = SurfaceView(context).also { surface ->
            surface.setOnClickListener(ClickListener(1))
            surface.isClickable = false
            surface.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER
            )
        }

        // The layout must be inflated before the findViewById lookups below.
        LayoutInflater.from(context).inflate(AppResources.layout.player_view, this)
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        isClickable = true

        aspectRatioLayout =
            findViewById<AspectRatioFrameLayout>(AppResources.Ids.billboard_player_content_frame)?.also {
                it.resizeMode = ImageScaleType.FIT
                // Index 0 puts the surface under any other children of the content frame.
                it.addView(surfaceView, 0)
            }!!

        shutter =
            findViewById<View>(AppResources.Ids.billboard_player_shutter)!!
    }

    var player: VideoPlayer? = null
        set(value) {
            // checkState throws IllegalStateException when the setter is called off the main
            // thread.
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            val forcePlayer = value

            Assertions.checkArgument(
                (forcePlayer == null) || forcePlayer.player.applicationLooper.equals(Looper.getMainLooper())
            )

            val previousForcePlayer = field
            // Assigning the same player again does nothing, so listeners are never added twice.
            if (previousForcePlayer != forcePlayer) {
                val surface: SurfaceView = surfaceView
                val a1 = redrawAction
                val a2 = playerCallback

                if (previousForcePlayer != null) {
                    val previousListeners =
                        previousForcePlayer.callbacks
                    previousListeners.firstFrameListeners.remove(
                        a2
                    )
                    previousListeners.videoSizeListeners.remove(
                        a1
                    )

                    // The surface is detached only when the old player supports SET_VIDEO_SURFACE.
                    // The listeners are removed either way.
                    if (previousForcePlayer.isAvailable(
                            PlayerCommand.SET_VIDEO_SURFACE
                        )
                    ) previousForcePlayer.player.clearVideoSurfaceView(
                        surface
                    )
                }

                // The field is assigned before the video size is read below, so the read comes
                // from the new player.
                field = forcePlayer

                if (forcePlayer != null) if (forcePlayer.isAvailable(
                        PlayerCommand.GET_TRACKS
                    )
                ) {
                    val tracks =
                        forcePlayer.player.currentTracks
                    // The shutter is shown when tracks are loaded, content is not being kept, and
                    // no video track is selected, as with an audio-only stream.
                    if (!tracks.isEmpty && !keepContentOnReset) {
                        if (!forcePlayer.player.currentTracks.isTypeSelected(
                                C.TRACK_TYPE_VIDEO
                            )
                        ) shutter.visibility = VISIBLE
                    }
                }

                forcePlayer?.let {
                    val newPlayerListeners = it.callbacks

                    if (forcePlayer.isAvailable(
                            PlayerCommand.SET_VIDEO_SURFACE
                        )
                    ) {
                        forcePlayer.player.setVideoSurfaceView(
                            surface
                        )

                        val videoSize =
                            player?.player?.videoSize
                                ?: VideoSize.UNKNOWN

                        val w = videoSize.width

                        val h = videoSize.height

                        // Example: 1920x1080 with a pixel ratio of 1 gives about 1.78. An unknown
                        // size, 0x0, gives 0f.
                        aspectRatioLayout.setAspectRatio(
                            if (h == 0 || w == 0) 0f
                            else w * videoSize.pixelWidthHeightRatio / h)
                    }

                    // Listeners are attached even when the player cannot set a video surface.
                    newPlayerListeners.firstFrameListeners.add(
                        a2
                    )

                    newPlayerListeners.videoSizeListeners.add(
                        a1
                    )
                }
            }

        }

    fun setAspectRatioListener(aspectRatioListener: AspectRatioListener?) {
        aspectRatioLayout.setAspectRatioListener(
            aspectRatioListener
        )
    }

    /**
     * The shutter is re-evaluated only when the flag actually changes. This path can show the
     * shutter but never hides it.
     */
    fun setKeepContentOnPlayerReset(keepContentOnPlayerReset: Boolean) {
        if (keepContentOnReset != keepContentOnPlayerReset) {
            keepContentOnReset = keepContentOnPlayerReset
            player?.let {
                val forcePlayer = it
                if (forcePlayer.isAvailable(
                        PlayerCommand.GET_TRACKS
                    )
                ) {
                    val tracks =
                        forcePlayer.player.currentTracks
                    if (!tracks.isEmpty && !keepContentOnReset) {
                        if (!it.player.currentTracks.isTypeSelected(
                                C.TRACK_TYPE_VIDEO
                            )
                        ) shutter.visibility = VISIBLE
                    }
                }
            }
        }
    }

    fun setKeepShutterOnVideoRender(keepShutterOnVideoRender: Boolean) {
        // Read by PlayerViewAction on the first rendered frame.
        keepShutterOnRender = keepShutterOnVideoRender
    }

    fun setResizeMode(
        resizeMode: ImageScaleType
    ) {
        aspectRatioLayout.resizeMode =
            resizeMode

    }

    fun setShutterBackgroundColor(color: Int) {
        shutter.setBackgroundColor(
            color
        )
    }
}
