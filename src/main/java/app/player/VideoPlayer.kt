/*
 * Wraps an ExoPlayer with quartile callbacks and a periodic progress task. The constructor builds
 * the player with PlayerRenderersFactory, registers the caller's position triggers, attaches
 * PlayerEventListener and copies the quartile listeners into three queues that PlayerCallback
 * flushes. PlayerEventListener keeps state current and calls updateProgress, which starts, pauses
 * or cancels the task keyed by the id of the lazily created PlayerSession.
 */
package app.player

import android.content.Context
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import ads.core.Durations
import logging.Log2
import storage.TaskScheduler as TaskHandler
import app.util.CallbackQueue

class VideoPlayer(
    val context: Context,
    val callbacks: PlayerCallbacks,
    positionTriggers: ArrayList<PositionTrigger>
) {
    val player: ExoPlayer

    var state = PlayerState.IDLE

    val firstQuartileQueue = CallbackQueue()
    val midpointQueue = CallbackQueue()
    val thirdQuartileQueue = CallbackQueue()

    /**
     * Created on the first updateProgress call that reads it, not in the constructor.
     */
    val session: Lazy<Any?> = lazy(PlayerCallback(this, 0))

    var savedVolume: Float? = null

    init {
        player =
            ExoPlayer
                .Builder(context)
                .setRenderersFactory(PlayerRenderersFactory(this))
                .setMediaSourceFactory(DefaultMediaSourceFactory(context))
                .build()

        for (trigger in positionTriggers) {
            addPositionTrigger(player, trigger)
        }

        player.addListener(PlayerEventListener(this))

        // Each listener is added once per queue; PlayerCallback cases 1 to 3 invoke a whole queue
        // when its quartile is reached.
        for (listener in callbacks.firstQuartileListeners) {
            firstQuartileQueue.add(listener)
        }

        for (listener in callbacks.midpointListeners) {
            midpointQueue.add(listener)
        }

        for (listener in callbacks.thirdQuartileListeners) {
            thirdQuartileQueue.add(listener)
        }
    }

    fun isAvailable(command: PlayerCommand) = player.isCommandAvailable(command.ref)

    companion object {
        @JvmStatic
        fun addPositionTrigger(
            player: ExoPlayer,
            trigger: PositionTrigger
        ) {
            // Sends a player message that is delivered on the main looper when playback reaches
            // the trigger position; because it is not deleted after delivery, it fires again
            // whenever playback passes that position again.
            player
                .createMessage { _, _ ->
                    trigger.callback()
                }.setLooper(Looper.getMainLooper())
                .setPosition(trigger.position.toMillis())
                .setDeleteAfterDelivery(false)
                .send()
        }

        @JvmStatic
        fun updateProgress(videoPlayer: VideoPlayer) {
            val session = videoPlayer.session

            when (videoPlayer.state) {
                PlayerState.READY_PLAYING -> {
                    val value = session.value as PlayerSession

                    // While playing, the progress task is scheduled under the session id with a
                    // 500 ms delay.
                    value.delayedTaskRegistry.schedule(
                        value.sessionId,
                        Durations.ofMillis(500L),
                        value.player,
                        value.callbacks
                    )
                }

                PlayerState.READY_PAUSED -> {
                    val value = session.value as PlayerSession
                    val registry = value.delayedTaskRegistry
                    val sessionId = value.sessionId

                    // Moves the scheduled task to the paused tasks together with its remaining delay.
                    val pauseTask = registry.scheduledTasks.remove(sessionId)

                    if (pauseTask != null) {
                        (registry.handler as TaskHandler).remove(pauseTask.runnable)
                    }

                    if (pauseTask != null) {
                        // The remaining delay is delay plus start time minus now: a 500 ms task
                        // started at 1000 ms and paused at 1300 ms keeps 200 ms.
                        registry.pausedTasks[sessionId] =
                            PausedTask(
                                pauseTask.runnable,
                                pauseTask.delay.plus(pauseTask.startTime).minus(Durations.now())
                            )
                    }
                }

                // On ENDED the task is cancelled without being saved, so nothing is left to
                // resume.
                PlayerState.ENDED -> {
                    val value = session.value as PlayerSession
                    val registry = value.delayedTaskRegistry
                    val sessionId = value.sessionId

                    val pauseTask = registry.scheduledTasks.remove(sessionId)

                    if (pauseTask != null) {
                        (registry.handler as TaskHandler).remove(pauseTask.runnable)
                    }
                }

                else -> {
                    // Any other state, such as IDLE or plain READY, only logs a warning.
                    Log2.logger.warn(
                        "Billboard",
                        "Player",
                        "update progress state called with an invalid state",
                        Pair("State", videoPlayer.state.name)
                    )
                }
            }
        }
    }
}
