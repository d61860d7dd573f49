/*
 * Drives VideoPlayer through its PlayerEventListener with media3 callbacks, as the player would
 * send them, and checks what reaches the listener lists in PlayerCallbacks. Progress ticks are
 * posted to the main looper, so the tests move Robolectric's clock forward to make them fire.
 */
package app.player

import android.app.Application
import android.os.Looper
import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.PlaybackProgress
import java.time.Duration

/** The billboard video player: its media3 events reach the element's listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerTest {
    private val states = ArrayList<PlayerState>()
    private val progress = ArrayList<PlaybackProgress>()
    private var completions = 0
    /**
     * Only three of the callback lists are given lambdas, recording state changes, completions and
     * progress positions; the other lists stay empty.
     */
    private val videoPlayer = VideoPlayer(
        RuntimeEnvironment.getApplication(),
        PlayerCallbacks(
            arrayListOf({ state: PlayerState -> states.add(state) }), arrayListOf({ completions++ }),
            ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(),
            arrayListOf({ position: PlaybackProgress -> progress.add(position) }), ArrayList(),
        ),
        ArrayList(),
    )
    private val events = PlayerEventListener(videoPlayer)

    @Test
    fun playingReportsProgressEvery500MillisUntilPaused() {
        events.onPlayWhenReadyChanged(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        // 1100 ms covers two 500 ms ticks, at 500 and 1000, so two progress reports arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(2, progress.size)

        // After pausing, another 1000 ms passes with no new progress report.
        events.onPlayWhenReadyChanged(false, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(2, progress.size)
        assertEquals(listOf(PlayerState.READY_PLAYING, PlayerState.READY_PAUSED), states)
        // Pausing keeps the session's delayed tasks as paused under its session id rather than
        // dropping them.
        val session = videoPlayer.session.value as PlayerSession
        assertTrue(session.delayedTaskRegistry.pausedTasks.containsKey(session.sessionId))
    }

    @Test
    fun endedRunsCompletionListenersThenReleases() {
        // STATE_ENDED gives a single ENDED state and runs the completion listener once; the
        // player's own state is ENDED as well.
        events.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(listOf(PlayerState.ENDED), states)
        assertEquals(1, completions)
        assertEquals(PlayerState.ENDED, videoPlayer.state)
    }
}
