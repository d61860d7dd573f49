/*
 * Plays IMA ad media in an Android VideoView and reports playback events to every registered
 * VideoAdPlayerCallback. loadAd only records the media as currentMediaInfo. playAd sets the URI
 * and swaps in prepared, error and completion listeners. Once the player is prepared,
 * startPlayback seeks to any saved position, starts playback and begins a 250 ms timer that pushes
 * getAdProgress results to the callbacks. pauseAd saves the position and stops that timer, as do
 * stopAd and release, and until playAd runs the view's completion is reported as content
 * completion rather than ad end.
 */
package ir.tapsell.sdk;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrerollVideoAdapter implements VideoAdPlayer {

    private final VideoView videoView;
    private final AudioManager audioManager;
    /**
     * A CopyOnWriteArrayList lets the timer thread iterate the callbacks while addCallback or
     * removeCallback change the list on another thread, without a ConcurrentModificationException.
     */
    private final List<VideoAdPlayerCallback> callbacks =
            new CopyOnWriteArrayList<VideoAdPlayerCallback>();
    /**
     * Position in milliseconds saved by pauseAd; startPlayback seeks there only when it is above
     * 0, and both end paths reset it so the next ad starts from the beginning.
     */
    private int resumePosition;
    /**
     * Set from the player each time it is prepared; getAdProgress reports 0 as the duration until
     * the first preparation.
     */
    private int duration;
    /**
     * Media from the most recent loadAd, passed with every callback event; it is null if an event
     * fires before any loadAd.
     */
    private AdMediaInfo currentMediaInfo;
    /**
     * Non-null only while progress tracking runs, which is what startAdTracking checks before
     * creating a timer.
     */
    private Timer progressTimer;



    private void notifyAdEnded() {
        Log.i("PrerollVideoAdapter", "notifyImaSdkAboutAdEnded");
        // Reset the video position.
        resumePosition = 0;
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onEnded(currentMediaInfo);
        }
    }
    private void startAdTracking() {
        Log.i("PrerollVideoAdapter", "startAdTracking");
        // Returning early when a timer already exists keeps repeated preparations from adding a
        // second timer and sending duplicate progress updates.
        if (progressTimer != null) {
            return;
        }

        progressTimer = new Timer();

        // Report the ad progress to the callbacks every 250 ms.
        TimerTask updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                VideoProgressUpdate videoProgressUpdate = getAdProgress();
                notifyAdProgress(videoProgressUpdate);
            }
        };
        // The first update goes out after 250 ms and then every 250 ms, on the Timer's own
        // background thread, so callbacks receive onAdProgress off the main thread.
        progressTimer.schedule(updateTimerTask, 250, 250);
    }

    private void stopAdTracking() {
        Log.i("PrerollVideoAdapter", "stopAdTracking");
        if (progressTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next
            // startAdTracking builds a new one.
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public void notifyContentCompleted() {
        Log.i("PrerollVideoAdapter", "notifyImaOnContentCompleted");
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onContentComplete();
        }
    }


    /**
     * Completion listener installed by the constructor; it stays in effect only until playAd
     * replaces it with handleCompletion.
     */
    private void handleContentComplete(MediaPlayer mediaPlayer) {
        notifyContentCompleted();
    }

    /**
     * Prepared listener set by playAd. After a pause at 4200 ms, resumePosition is 4200, so
     * playback seeks there before starting; for a fresh ad it is 0 and no seek happens.
     */
    void startPlayback(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        if (resumePosition > 0) {
            mediaPlayer.seekTo(resumePosition);
        }
        mediaPlayer.start();
        startAdTracking();
    }

    private void handleCompletion(MediaPlayer mediaPlayer) {
        resumePosition = 0;
        notifyAdEnded();
    }

    private void notifyAdProgress(VideoProgressUpdate videoProgressUpdate) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onAdProgress(currentMediaInfo, videoProgressUpdate);
        }
    }
    /**
     * Only timeout and unsupported-media codes get their own error log line, but every code leads
     * to onError on each callback.
     */
    private boolean handleError(int what) {
        String logMessage;
        Log.i("PrerollVideoAdapter", "notifyImaSdkAboutAdError");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                logMessage = "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT";
                Log.e("PrerollVideoAdapter", logMessage);
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                logMessage = "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED";
                Log.e("PrerollVideoAdapter", logMessage);
                break;
        }

        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError(currentMediaInfo);
        }
        // Handled the error, return true.
        return true;
    }

    private boolean handleMediaError(MediaPlayer mediaPlayer, int what, int extra) {
        return handleError(what);
    }

    public PrerollVideoAdapter(VideoView videoView, AudioManager audioManager) {
        this.videoView = videoView;
        // Before any ad plays, the view reaching its end is reported to the callbacks as content
        // completion.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                handleContentComplete(mediaPlayer);
            }
        });
        this.audioManager = audioManager;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    /**
     * Called by the progress timer and by the IMA SDK; for example, at 3000 ms into a 15000 ms ad
     * it reports 3000 of 15000.
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        long currentTime = videoView.getCurrentPosition();
        return new VideoProgressUpdate(currentTime, duration);
    }

    @Override
    public int getVolume() {
        // The volume as a percentage from 0 to 100. For example, 7/15 gives 46 and 15/15
        // gives 100.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        // Nothing is loaded into the view here; the URI is only set when playAd runs.
        currentMediaInfo = adMediaInfo;
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        Log.i("PrerollVideoAdapter", "pauseAd");
        // The position is saved before pausing so that the next playAd, which prepares the view
        // again, can seek back to it in startPlayback.
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        stopAdTracking();
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        // Setting a URI makes the view prepare again, so every playAd, including a resume after
        // pauseAd, ends in startPlayback.
        videoView.setVideoURI(Uri.parse(adMediaInfo.getUrl()));
        videoView.setOnPreparedListener(this::startPlayback);
        videoView.setOnErrorListener(this::handleMediaError);

        // Replaces the constructor's listener, so from here on the view finishing counts as the ad
        // ending rather than the content.
        videoView.setOnCompletionListener(this::handleCompletion);

    }

    @Override
    public void release() {
        // Release only stops progress reporting; the view and the callback list are left as they
        // are.
        stopAdTracking();
    }



    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        Log.i("PrerollVideoAdapter", "stopAd");
        // Playback stops and the timer is cancelled, so no further progress updates reach the
        // callbacks for this ad.
        videoView.stopPlayback();
        stopAdTracking();
    }
}
