/*
 * Turns Android audio focus changes into player state, events and volume. Loss and gain codes fire
 * onAudioFocusChanged and update hasAudioFocus, except transient loss, which only fires the event.
 * Ducking and regain adjust volume through VolumeRunnable on the UI thread.
 */
package app.playback;

import app.video.events.PlayerEvents;

import android.app.Activity;
import android.media.AudioManager;

import com.facebook.react.uimanager.V_2;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final VideoRequest player;
    public final V_2 reactContext;

    public AudioFocusListener(V_2 v_2, VideoRequest videoRequest) {
        this.player = videoRequest;
        this.reactContext = v_2;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        VideoRequest selfTrackChange = this.player;
        PlayerEvents eventEmitter = selfTrackChange.eventEmitter;
        Activity currentActivity = this.reactContext.a.getCurrentActivity();
        // -2 is a transient loss, so hasAudioFocus is left as it was.
        if (i == -2) {
            eventEmitter.onAudioFocusChanged.invoke(Boolean.FALSE);
        } else if (i == -1) {
            selfTrackChange.hasAudioFocus = false;
            eventEmitter.onAudioFocusChanged.invoke(Boolean.FALSE);
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new PlaybackRunnable(selfTrackChange, 4));
            }
            selfTrackChange.audioManager.abandonAudioFocus(this);
        } else if (i == 1) {
            selfTrackChange.hasAudioFocus = true;
            eventEmitter.onAudioFocusChanged.invoke(Boolean.TRUE);
        }
        // Lower the volume while ducking and restore it when focus returns.
        if (selfTrackChange.player != null && currentActivity != null) {
            // -3 means loss with ducking allowed. While muted, neither ducking nor regain touches
            // the volume.
            if (i == -3) {
                if (!selfTrackChange.muted) {
                    currentActivity.runOnUiThread(new VolumeRunnable(this, 0));
                }
            } else if (i == 1 && !selfTrackChange.muted) {
                currentActivity.runOnUiThread(new VolumeRunnable(this, 1));
            }
        }
    }
}
