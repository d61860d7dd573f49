/*
 * Shows a video element of a billboard ad: createView builds a VideoPlayerView with its own
 * VideoPlayer, appear loads the url and starts playback, and hide, reset, onPause and onResume
 * stop, release, pause or resume that player. Every player operation goes through getPlayer, which
 * reads the player from the current view, so until createView's view is in place they do nothing,
 * except appear, which reports a show failure. Progress and playback errors reach
 * PlayerEventHandler through the player's callback lists, and mute toggles come from the shared
 * observer registry keyed by adId.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.media3.common.MediaItem
import ir.tapsell.mediation.billboard.ad.element.OnClick
import com.google.android.gms.internal.ads.Y7_2
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import logging.Log2
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import app.support3.DeferredRunner
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import androidx.constraintlayout.widget.ConstraintSet
import utils.AdStateStoreHolder
import utils.DispatcherHolder
import utils.AdObserverRegistryHolder as MutationNotifierHolder
import app.collections.applyPlaceholder
import utils.ProgressNotifierHolder
import app.collections.executeOnPrimary
import functions.Producer
import app.player.PlayerCallbacks
import app.player.PlayerCommand
import app.player.PlayerState
import app.player.VideoPlayer

internal class VideoBillboard(
    tag: String,
    adId: String,
    position: Position,
    appearTime: TriggerTime,
    visibility: Visibility,
    disappearTime: TriggerTime?,
    isMandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    size: MediaSize,
    val url: String,
    val configPlaceholder: Placeholder?,
    val shutterColor: Int,
    val keepShutterOnVideoRender: Boolean,
    val keepContentOnPlayerReset: Boolean,
) : BillboardElement(
    ElementType2.Video,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    isMandatory,
    onClick,
    appearAnimations,
) {
    /**
     * The same value passed to the base class as size, kept as a MediaSize so drawSize can return
     * it and updateLayout can read its landscape and portrait entries.
     */
    val mediaSize: MediaSize = size
    /**
     * Marked ready at the end of createView.
     */
    val tracker = DeferredRunner()
    /**
     * Both notifiers are the holder instances, shared by every VideoBillboard created after they
     * are set.
     */
    val progressNotifier: c_2
    val mutationNotifier: AdObserverRegistry

    init {
        // shared instances are created on first use
        component as BillboardComponent
        // Each holder is filled at most once while its instance is null, and all three take the
        // single DispatcherHolder instance, created by whichever check first finds it null.
        if (ProgressNotifierHolder.instance == null) {
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            ProgressNotifierHolder.instance = c_2(DispatcherHolder.instance!!)
        }
        progressNotifier = ProgressNotifierHolder.instance!!
        if (MutationNotifierHolder.instance == null) {
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            MutationNotifierHolder.instance = AdObserverRegistry(DispatcherHolder.instance!!, 1)
        }
        mutationNotifier = MutationNotifierHolder.instance!!
        component as BillboardComponent
        if (AdStateStoreHolder.instance == null) {
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            AdStateStoreHolder.instance = AdStateStore(DispatcherHolder.instance!!)
        }
        val adStateStore: AdStateStore = AdStateStoreHolder.instance!!
        // Registration with the ad-state store goes through executeOnPrimary rather than
        // running inline in the constructor.
        executeOnPrimary(Producer { adStateStore.register(this) })
        // Events for this adId go to handler 0, which toggles the player's mute.
        mutationNotifier.observeAd(adId) { PlayerEventHandler(this, 0)(it) }
    }

    /**
     * Releases the player, whereas hide only stops it.
     */
    override fun reset() {
        getPlayer()?.player?.release()
    }

    override fun appear(context: Context, onAppeared: () -> Unit) {
        // A null player skips all of this and reports a TapsellException through onShowFailure
        // instead.
        getPlayer()?.let { videoPlayer ->
            val player = videoPlayer.player
            // Each command is checked just before use; a missing PREPARE skips loading and playing
            // but still calls onAppeared.
            if (!videoPlayer.isAvailable(PlayerCommand.PREPARE)) {
                Log2.logger.error(
                    "Billboard",
                    "Player",
                    "Play method was called with an invalid state; command ${PlayerCommand.PREPARE} not available.", null,
                    "State" to videoPlayer.state.name,
                )
            } else {
                // The media item is set before prepare so preparation loads this url; play is then
                // issued only if PLAY_PAUSE is available.
                player.setMediaItem(MediaItem.fromUri(url))
                player.prepare()
                if (!videoPlayer.isAvailable(PlayerCommand.PLAY_PAUSE)) {
                    Log2.logger.error(
                        "Billboard",
                        "Player",
                        "Play method was called with an invalid state; command ${PlayerCommand.PLAY_PAUSE} not available.", null,
                        "State" to videoPlayer.state.name,
                    )
                } else {
                    player.play()
                }
            }
            // Runs whether or not playback started; it binds the clicks.
            onAppeared()
        } ?: onShowFailure(TapsellException("Player not created on appear call."))
    }

    override fun updateLayout(context: Context, constraints: ConstraintSet) {
        playerView?.let {
            // Landscape uses mediaSize.landscape; portrait and any other orientation value fall
            // back to mediaSize.portrait.
            it.setResizeMode(
                when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> mediaSize.landscape
                    else -> mediaSize.portrait
                }.resizeMode
            )
        }
    }

    override fun createView(context: Context): View {
        val videoView = VideoPlayerView(context)
        // Of the nine callback lists only the last two are filled: the eighth with the handler
        // that reads PlaybackProgress, the ninth with the one that reads PlaybackException.
        videoView.player = (
            VideoPlayer(
                context,
                PlayerCallbacks(
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    arrayListOf(PlayerEventHandler(this, 2)),
                    arrayListOf(PlayerEventHandler(this, 1)),
                ),
                ArrayList(),
            )
        )
        videoView.setKeepContentOnPlayerReset(keepContentOnPlayerReset)
        videoView.setKeepShutterOnVideoRender(keepShutterOnVideoRender)
        videoView.setShutterBackgroundColor(shutterColor)
        configPlaceholder?.let { videoView.applyPlaceholder(it) }
        videoView.player?.let {
            it.callbacks.firstFrameListeners.add(PlayerViewAction(videoView, 1))
        }
        // Reached only after the view and its player have been set up.
        tracker.markReady()
        return videoView
    }

    override fun hide() {
        getPlayer()?.let {
            it.player.stop()
        }
    }

    override fun drawSize(): Size {
        return mediaSize
    }

    /**
     * Null while view is not a VideoPlayerView or that view has no player.
     */
    fun getPlayer(): VideoPlayer? {
        return playerView?.player
    }

    private val playerView: VideoPlayerView? get() = view as? VideoPlayerView

    /**
     * Only a READY_PLAYING player is paused; in any other state the call returns without logging.
     * Pausing clears playWhenReady instead of calling pause, and requires PLAY_PAUSE to be
     * available.
     */
    override fun onPause() {
        val videoPlayer = getPlayer() ?: return
        val state = videoPlayer.state
        if (state == PlayerState.READY_PLAYING) {
            if (state != PlayerState.READY_PLAYING) {
                Log2.logger.warn(
                    "Billboard",
                    "Player",
                    "Pause method was called with an invalid state",
                    "State" to state.name,
                )
                return
            }
            if (!videoPlayer.isAvailable(PlayerCommand.PLAY_PAUSE)) {
                Log2.logger.error(
                    "Billboard",
                    "Player",
                    "Pause method was called with an invalid state; command ${PlayerCommand.PLAY_PAUSE} not available.", null,
                    "State" to videoPlayer.state.name,
                )
                return
            }
            videoPlayer.player.playWhenReady = false
        }
    }

    /**
     * Only a READY_PAUSED player is resumed; any other state is logged as a warning and the call
     * returns.
     */
    override fun onResume() {
        val videoPlayer = getPlayer() ?: return
        val state = videoPlayer.state
        if (state != PlayerState.READY_PAUSED) {
            Log2.logger.warn(
                "Billboard",
                "Player",
                "Resume method was called with an invalid state",
                "State" to state.name,
            )
            return
        }
        if (!videoPlayer.isAvailable(PlayerCommand.PLAY_PAUSE)) {
            Log2.logger.error(
                "Billboard",
                "Player",
                "Resume method was called with an invalid state; command ${PlayerCommand.PLAY_PAUSE} not available.", null,
                "State" to videoPlayer.state.name,
            )
            return
        }
        videoPlayer.player.playWhenReady = true
    }
}
